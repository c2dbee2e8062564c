/*
 * Holds the key name for the BindsModule map entry, which must equal SettingsHomeViewModel's full
 * class name.
 */
package io.github.renvimex.motd.ui.settings;

public final class SettingsHomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "io.github.renvimex.motd.ui.settings.SettingsHomeViewModel";

  static SettingsHomeViewModel keepFieldType;
}
