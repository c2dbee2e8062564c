package io.github.renvimex.motd.ui.settings;

/**
 * Stores the Map key for {@link NotificationSettingsViewModel}.
 * Will be passed as a String to clients via {@link dagger.multibindings.LazyClassKey}.
 */
public final class NotificationSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Keeps a reference to the type of the Map key.
   */
  static NotificationSettingsViewModel keepFieldType;

  /**
   * This is the value that will be used for the String name of a {@link dagger.multibindings.LazyClassKey}.
   */
  public static String lazyClassKeyName = "io.github.renvimex.motd.ui.settings.NotificationSettingsViewModel";
}
