/*
 * Gives the AddNetworkViewModel class name as a string key for the KeyModule map entry.
 */
package io.github.renvimex.motd.ui.settings.addnetwork;

public final class AddNetworkViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static AddNetworkViewModel keepFieldType;

  public static String lazyClassKeyName = "io.github.renvimex.motd.ui.settings.addnetwork.AddNetworkViewModel";
}
