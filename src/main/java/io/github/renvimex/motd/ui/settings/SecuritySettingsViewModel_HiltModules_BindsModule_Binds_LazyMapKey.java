package io.github.renvimex.motd.ui.settings;

/**
 * Stores information for associating {@link SecuritySettingsViewModel}
 * with a key in a {@link java.util.Map}.
 */
public final class SecuritySettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * The type of the ViewModel to store as a {@link java.util.Map} key.
   */
  public static String lazyClassKeyName = "io.github.renvimex.motd.ui.settings.SecuritySettingsViewModel";

  /**
   * A reference to access the scope of {@link SecuritySettingsViewModel}.
   */
  static SecuritySettingsViewModel keepFieldType;
}
