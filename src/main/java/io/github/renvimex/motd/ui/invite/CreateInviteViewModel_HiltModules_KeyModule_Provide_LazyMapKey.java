/*
 * Holds CreateInviteViewModel's fully qualified name, the class KeyModule uses as its lazy map
 * key.
 */
package io.github.renvimex.motd.ui.invite;

public final class CreateInviteViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static CreateInviteViewModel keepFieldType;

  public static String lazyClassKeyName = "io.github.renvimex.motd.ui.invite.CreateInviteViewModel";
}
