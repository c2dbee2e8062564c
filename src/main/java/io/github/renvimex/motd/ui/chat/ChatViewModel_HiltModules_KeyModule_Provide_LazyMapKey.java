/*
 * Holds the class-name string used as the lazy map key for the ChatViewModel key-set entry.
 */
package io.github.renvimex.motd.ui.chat;

public final class ChatViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "io.github.renvimex.motd.ui.chat.ChatViewModel";

  static ChatViewModel keepFieldType;
}
