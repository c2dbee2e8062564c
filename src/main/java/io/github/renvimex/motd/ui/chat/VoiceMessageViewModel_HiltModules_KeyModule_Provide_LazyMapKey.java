package io.github.renvimex.motd.ui.chat;

/**
 * A class generated to be used as a key for a Map in Dagger.
 *
 * @see VoiceMessageViewModel_HiltModules.KeyModule
 */
public final class VoiceMessageViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * This field is never assigned. Its type ties the class to the string key below so shrinking
   * keeps the class.
   */
  static VoiceMessageViewModel keepFieldType;

  /**
   * The name used in the generated code for the key referenced with {@code @LazyClassKey}.
   */
  public static String lazyClassKeyName = "io.github.renvimex.motd.ui.chat.VoiceMessageViewModel";
}
