/*
 * Supplies the constant true flag that KeyModule contributes for NetworkSettingsViewModel, through
 * one shared factory instance.
 */
package io.github.renvimex.motd.ui.settings;

import dagger.internal.Factory;

public final class NetworkSettingsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static NetworkSettingsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return NetworkSettingsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Uses the holder idiom: the instance is built on the first call to create, and JVM class
   * initialization makes that safe across threads.
   */
  private static final class InstanceHolder {
    static final NetworkSettingsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NetworkSettingsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
