/*
 * Dagger factory for AudioPlaybackViewModel's key-set entry. get and provide both delegate to
 * KeyModule.provide, which returns true.
 */
package io.github.renvimex.motd.ui.components;

import dagger.internal.Factory;

public final class AudioPlaybackViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AudioPlaybackViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AudioPlaybackViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this nested class lazily, so INSTANCE is created on the first create call
   * and reused.
   */
  private static final class InstanceHolder {
    static final AudioPlaybackViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AudioPlaybackViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
