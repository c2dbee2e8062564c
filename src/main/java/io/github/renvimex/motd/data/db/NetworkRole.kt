/*
 * The three roles a network can have: one direct and two bouncer roles.
 */
package io.github.renvimex.motd.data.db

enum class NetworkRole {
    DIRECT,
    BOUNCER_ROOT,
    BOUNCER_CHILD,
}
