/*
 * Holds the key name for the KeyModule map entry, which must equal NetworksSettingsViewModel's
 * full class name.
 */
package io.github.renvimex.motd.ui.settings;

public final class NetworksSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "io.github.renvimex.motd.ui.settings.NetworksSettingsViewModel";

  static NetworksSettingsViewModel keepFieldType;
}
