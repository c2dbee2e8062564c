/*
 * Declares one method taking a MotdApplication and returning nothing.
 */
package io.github.renvimex.motd;

public interface MotdApplication_GeneratedInjector {
  void injectMotdApplication(MotdApplication motdApplication);
}
