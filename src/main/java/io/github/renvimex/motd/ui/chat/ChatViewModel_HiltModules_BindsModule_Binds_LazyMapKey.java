/*
 * Holds the fully qualified class-name string used as the lazy map key for the ChatViewModel
 * binding.
 */
package io.github.renvimex.motd.ui.chat;

public final class ChatViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "io.github.renvimex.motd.ui.chat.ChatViewModel";

  static ChatViewModel keepFieldType;
}
