/*
 * Exposes KeyModule's constant true flag for SettingsHomeViewModel through one shared factory,
 * boxed to Boolean in get().
 */
package io.github.renvimex.motd.ui.settings;

import dagger.internal.Factory;

public final class SettingsHomeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SettingsHomeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SettingsHomeViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The single instance is built lazily the first time create is called, and JVM class
   * initialization makes this thread safe.
   */
  private static final class InstanceHolder {
    static final SettingsHomeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SettingsHomeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
