/*
 * Holds the key name for the BindsModule map entry, which must equal NetworkSettingsViewModel's
 * full class name.
 */
package io.github.renvimex.motd.ui.settings;

public final class NetworkSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "io.github.renvimex.motd.ui.settings.NetworkSettingsViewModel";

  static NetworkSettingsViewModel keepFieldType;
}
