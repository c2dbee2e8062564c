package io.github.renvimex.motd.ui.chatlist;

/**
 * A class generated to be used as a key for a Map in Dagger.
 *
 * @see ChatListViewModel_HiltModules.BindsModule
 */
public final class ChatListViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * This field is never assigned. Its type keeps ChatListViewModel from being removed while the
   * key is a string.
   */
  static ChatListViewModel keepFieldType;

  /**
   * The name used in the generated code for the key referenced with {@code @LazyClassKey}.
   */
  public static String lazyClassKeyName = "io.github.renvimex.motd.ui.chatlist.ChatListViewModel";
}
