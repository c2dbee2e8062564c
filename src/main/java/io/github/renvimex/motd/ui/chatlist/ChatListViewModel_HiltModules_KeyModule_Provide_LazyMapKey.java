package io.github.renvimex.motd.ui.chatlist;

/**
 * A class generated to be used as a key for a Map in Dagger.
 *
 * @see ChatListViewModel_HiltModules.KeyModule
 */
public final class ChatListViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * This field is never assigned. It ties the class to the string key below.
   */
  static ChatListViewModel keepFieldType;

  /**
   * The name used in the generated code for the key referenced with {@code @LazyClassKey}.
   */
  public static String lazyClassKeyName = "io.github.renvimex.motd.ui.chatlist.ChatListViewModel";
}
