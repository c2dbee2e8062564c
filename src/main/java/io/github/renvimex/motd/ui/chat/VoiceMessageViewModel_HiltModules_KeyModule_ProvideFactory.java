/*
 * Exposes KeyModule.provide() as a Dagger Factory<Boolean>. create() returns one shared instance
 * from a nested holder class that the JVM initializes on first access, and get() boxes the result.
 */
package io.github.renvimex.motd.ui.chat;

import dagger.internal.Factory;

public final class VoiceMessageViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static VoiceMessageViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return VoiceMessageViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final VoiceMessageViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VoiceMessageViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
