/*
 * Exposes KeyModule's key-set entry: get boxes the result of provide, which forwards to
 * KeyModule.provide and is always true.
 */
package io.github.renvimex.motd.ui.settings;

import dagger.internal.Factory;

public final class DirectConnectionsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DirectConnectionsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DirectConnectionsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Initialized on first access, so the one shared instance is created on the first create call.
   */
  private static final class InstanceHolder {
    static final DirectConnectionsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DirectConnectionsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
