/*
 * Exposes KeyModule's boolean marker as a Dagger Factory. Both get and the static provide delegate
 * to KeyModule.provide, and create always returns one shared instance.
 */
package io.github.renvimex.motd.ui.invite;

import dagger.internal.Factory;

public final class AccountSetupViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AccountSetupViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AccountSetupViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class delays building the shared instance until create first reads it.
   */
  private static final class InstanceHolder {
    static final AccountSetupViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AccountSetupViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
