/*
 * Dagger factory whose get() always returns true for the view model's key-set entry by delegating
 * to KeyModule.provide. create returns one shared instance, which the holder class builds on first
 * access.
 */
package io.github.renvimex.motd.agentwire;

import dagger.internal.Factory;

public final class AgentwireViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AgentwireViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AgentwireViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final AgentwireViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AgentwireViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
