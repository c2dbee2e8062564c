/*
 * Declares one method taking a MainActivity and returning nothing.
 */
package io.github.renvimex.motd;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
