package io.github.renvimex.motd.ui.chatlist;

/**
 * A class generated to be used as a key for a Map in Dagger.
 *
 * @see AutoGroupViewModel_HiltModules.KeyModule
 */
public final class AutoGroupViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * This field is never assigned. It ties the class to its string key.
   */
  static AutoGroupViewModel keepFieldType;

  /**
   * The name used in the generated code for the key referenced with {@code @LazyClassKey}.
   */
  public static String lazyClassKeyName = "io.github.renvimex.motd.ui.chatlist.AutoGroupViewModel";
}
