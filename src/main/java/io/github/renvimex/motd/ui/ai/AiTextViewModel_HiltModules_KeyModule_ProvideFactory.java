/*
 * Exposes KeyModule.provide as a Dagger Boolean factory. create returns one shared instance, built
 * when the nested holder class first loads, and get boxes the true that provide returns.
 */
package io.github.renvimex.motd.ui.ai;

import dagger.internal.Factory;

public final class AiTextViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AiTextViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AiTextViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final AiTextViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AiTextViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
