/*
 * Holds AccountSetupViewModel's fully qualified name, the class KeyModule uses as its lazy map
 * key.
 */
package io.github.renvimex.motd.ui.invite;

public final class AccountSetupViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static AccountSetupViewModel keepFieldType;

  public static String lazyClassKeyName = "io.github.renvimex.motd.ui.invite.AccountSetupViewModel";
}
