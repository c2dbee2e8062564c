package io.github.renvimex.motd.ui.chatlist;

/**
 * A class generated to be used as a key for a Map in Dagger.
 *
 * @see AutoGroupViewModel_HiltModules.BindsModule
 */
public final class AutoGroupViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * This field is never assigned. Its type keeps AutoGroupViewModel reachable for shrinking,
   * because the key is stored as a string.
   */
  static AutoGroupViewModel keepFieldType;

  /**
   * The name used in the generated code for the key referenced with {@code @LazyClassKey}.
   */
  public static String lazyClassKeyName = "io.github.renvimex.motd.ui.chatlist.AutoGroupViewModel";
}
