/*
 * Empty final class with no fields, methods or other members.
 */
package io.github.renvimex.motd;

public final class MotdApplication_ComponentTreeDeps {
}
