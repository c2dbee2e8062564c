/*
 * Holds CreateInviteViewModel's fully qualified name, the class BindsModule uses as its lazy map
 * key.
 */
package io.github.renvimex.motd.ui.invite;

public final class CreateInviteViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static CreateInviteViewModel keepFieldType;

  public static String lazyClassKeyName = "io.github.renvimex.motd.ui.invite.CreateInviteViewModel";
}
