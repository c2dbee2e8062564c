/*
 * Holds JoinInviteViewModel's fully qualified name, the class BindsModule uses as its lazy key.
 */
package io.github.renvimex.motd.ui.invite;

public final class JoinInviteViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static JoinInviteViewModel keepFieldType;

  public static String lazyClassKeyName = "io.github.renvimex.motd.ui.invite.JoinInviteViewModel";
}
