/*
 * Holds CreateContactInviteViewModel's fully qualified name, the class that BindsModule uses as
 * its lazy map key.
 */
package io.github.renvimex.motd.ui.invite;

public final class CreateContactInviteViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static CreateContactInviteViewModel keepFieldType;

  public static String lazyClassKeyName = "io.github.renvimex.motd.ui.invite.CreateContactInviteViewModel";
}
