/*
 * Supplies the KeyModule boolean to Dagger: get and provide both delegate to KeyModule.provide,
 * and create returns one shared factory instance.
 */
package io.github.renvimex.motd.ui.settings.labs;

import dagger.internal.Factory;

public final class AiLabsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AiLabsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AiLabsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder builds the shared instance on the first create call, through JVM class
   * initialization.
   */
  private static final class InstanceHolder {
    static final AiLabsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AiLabsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
