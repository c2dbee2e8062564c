/*
 * Exposes the key module's provide method as a Dagger Factory of Boolean. create returns one
 * shared instance, and get boxes the forwarded true value.
 */
package io.github.renvimex.motd.ui.settings;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class AppearanceSettingsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AppearanceSettingsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AppearanceSettingsViewModel_HiltModules.KeyModule.provide();
  }

  // Lazy holder: the single instance is built when create first loads this class, and JVM class
  // initialization ensures only one is made.
  private static final class InstanceHolder {
    static final AppearanceSettingsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AppearanceSettingsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
