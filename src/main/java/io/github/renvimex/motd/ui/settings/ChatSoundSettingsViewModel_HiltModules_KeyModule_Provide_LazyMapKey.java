package io.github.renvimex.motd.ui.settings;

/**
 * Stores the Map key for {@link ChatSoundSettingsViewModel}.
 * Will be passed as a String to clients via {@link dagger.multibindings.LazyClassKey}.
 */
public final class ChatSoundSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Keeps a reference to the type of the Map key.
   */
  static ChatSoundSettingsViewModel keepFieldType;

  /**
   * This is the value that will be used for the String name of a {@link dagger.multibindings.LazyClassKey}.
   */
  public static String lazyClassKeyName = "io.github.renvimex.motd.ui.settings.ChatSoundSettingsViewModel";
}
