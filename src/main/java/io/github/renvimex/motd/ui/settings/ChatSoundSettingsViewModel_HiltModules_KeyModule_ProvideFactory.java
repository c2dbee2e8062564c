/*
 * Turns ChatSoundSettingsViewModel_HiltModules.KeyModule.provide into a Dagger Boolean factory.
 * create returns one shared instance from the nested InstanceHolder, and each get call returns
 * provide's result, always true, boxed.
 */
package io.github.renvimex.motd.ui.settings;

import dagger.internal.Factory;

public final class ChatSoundSettingsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChatSoundSettingsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChatSoundSettingsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * The JVM initializes this field once, on the first access to InstanceHolder, so concurrent
     * create calls see the same object.
     */
    static final ChatSoundSettingsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChatSoundSettingsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
