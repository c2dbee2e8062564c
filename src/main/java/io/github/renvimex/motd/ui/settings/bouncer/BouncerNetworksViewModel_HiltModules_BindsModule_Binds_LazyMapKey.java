/*
 * Gives the BouncerNetworksViewModel class name as a string key for the BindsModule map binding.
 */
package io.github.renvimex.motd.ui.settings.bouncer;

public final class BouncerNetworksViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static BouncerNetworksViewModel keepFieldType;

  public static String lazyClassKeyName = "io.github.renvimex.motd.ui.settings.bouncer.BouncerNetworksViewModel";
}
