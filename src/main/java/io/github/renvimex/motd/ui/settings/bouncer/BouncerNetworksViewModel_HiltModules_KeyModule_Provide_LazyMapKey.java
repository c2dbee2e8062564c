/*
 * Gives the BouncerNetworksViewModel class name as a string key for the KeyModule map entry.
 */
package io.github.renvimex.motd.ui.settings.bouncer;

public final class BouncerNetworksViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static BouncerNetworksViewModel keepFieldType;

  public static String lazyClassKeyName = "io.github.renvimex.motd.ui.settings.bouncer.BouncerNetworksViewModel";
}
