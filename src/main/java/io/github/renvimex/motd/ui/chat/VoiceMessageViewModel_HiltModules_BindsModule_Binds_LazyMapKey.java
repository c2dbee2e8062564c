package io.github.renvimex.motd.ui.chat;

/**
 * A class generated to be used as a key for a Map in Dagger.
 *
 * @see VoiceMessageViewModel_HiltModules.BindsModule
 */
public final class VoiceMessageViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * This field is never assigned. Its declared type keeps a reference to VoiceMessageViewModel so
   * the class survives shrinking while the key is held as a string.
   */
  static VoiceMessageViewModel keepFieldType;

  /**
   * The name used in the generated code for the key referenced with {@code @LazyClassKey}.
   */
  public static String lazyClassKeyName = "io.github.renvimex.motd.ui.chat.VoiceMessageViewModel";
}
