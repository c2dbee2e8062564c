/*
 * Gives the AddNetworkViewModel class name as a string key for the BindsModule map binding.
 */
package io.github.renvimex.motd.ui.settings.addnetwork;

public final class AddNetworkViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static AddNetworkViewModel keepFieldType;

  public static String lazyClassKeyName = "io.github.renvimex.motd.ui.settings.addnetwork.AddNetworkViewModel";
}
