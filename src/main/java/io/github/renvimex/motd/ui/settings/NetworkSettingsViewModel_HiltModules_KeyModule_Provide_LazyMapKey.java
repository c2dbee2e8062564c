/*
 * Holds the key name for the KeyModule map entry, which must equal NetworkSettingsViewModel's full
 * class name.
 */
package io.github.renvimex.motd.ui.settings;

public final class NetworkSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "io.github.renvimex.motd.ui.settings.NetworkSettingsViewModel";

  static NetworkSettingsViewModel keepFieldType;
}
