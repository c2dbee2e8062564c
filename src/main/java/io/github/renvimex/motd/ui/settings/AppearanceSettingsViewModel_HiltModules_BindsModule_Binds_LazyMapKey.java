package io.github.renvimex.motd.ui.settings;

/**
 * Holds the view model's class name as a constant key for Hilt's lazy class key map.
 */
public final class AppearanceSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Keeps a reference to the AppearanceSettingsViewModel type for this holder.
   */
  static AppearanceSettingsViewModel keepFieldType;

  /**
   * Must stay identical to the view model's fully qualified class name.
   */
  public static String lazyClassKeyName = "io.github.renvimex.motd.ui.settings.AppearanceSettingsViewModel";
}
