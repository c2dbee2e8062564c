/*
 * Exposes KeyModule's boolean marker as a Dagger Factory. Both get and the static provide delegate
 * to KeyModule.provide, and create always returns the same single instance.
 */
package io.github.renvimex.motd.ui.invite;

import dagger.internal.Factory;

public final class CreateContactInviteViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CreateContactInviteViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CreateContactInviteViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class delays building the shared instance until create first reads it, and the
   * JVM's class initialization makes that happen only once.
   */
  private static final class InstanceHolder {
    static final CreateContactInviteViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CreateContactInviteViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
