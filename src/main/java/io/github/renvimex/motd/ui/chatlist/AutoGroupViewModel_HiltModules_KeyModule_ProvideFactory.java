/*
 * Wraps KeyModule.provide() as a Factory<Boolean> for Dagger. create() returns a single instance
 * from a holder class initialized on first access, and get() returns the boxed true.
 */
package io.github.renvimex.motd.ui.chatlist;

import dagger.internal.Factory;

public final class AutoGroupViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AutoGroupViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AutoGroupViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final AutoGroupViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AutoGroupViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
