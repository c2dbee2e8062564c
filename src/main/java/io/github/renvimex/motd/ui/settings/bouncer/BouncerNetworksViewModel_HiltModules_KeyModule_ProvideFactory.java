/*
 * Supplies the KeyModule boolean to Dagger: get and provide both delegate to KeyModule.provide,
 * while create returns a single shared factory instance.
 */
package io.github.renvimex.motd.ui.settings.bouncer;

import dagger.internal.Factory;

public final class BouncerNetworksViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BouncerNetworksViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BouncerNetworksViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder builds the shared instance on the first create call, through JVM class
   * initialization.
   */
  private static final class InstanceHolder {
    static final BouncerNetworksViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BouncerNetworksViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
