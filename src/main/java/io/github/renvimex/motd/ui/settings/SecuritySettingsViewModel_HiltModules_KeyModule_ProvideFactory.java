/*
 * Exposes KeyModule.provide as a Dagger Factory of Boolean, so get and provide both return true.
 */
package io.github.renvimex.motd.ui.settings;

import dagger.internal.Factory;

public final class SecuritySettingsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SecuritySettingsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns one shared instance, created when InstanceHolder is first loaded.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SecuritySettingsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final SecuritySettingsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SecuritySettingsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
