/*
 * Presents NotificationSettingsViewModel_HiltModules.KeyModule.provide as a Dagger Boolean
 * factory. create always yields the single instance kept in InstanceHolder, and get returns
 * provide's true boxed as a Boolean.
 */
package io.github.renvimex.motd.ui.settings;

import dagger.internal.Factory;

public final class NotificationSettingsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static NotificationSettingsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return NotificationSettingsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Built lazily on the first load of InstanceHolder, which the first create call triggers. The
     * JVM's class initialization makes that a one-time step.
     */
    static final NotificationSettingsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NotificationSettingsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
