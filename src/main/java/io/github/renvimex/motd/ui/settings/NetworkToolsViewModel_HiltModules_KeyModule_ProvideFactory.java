/*
 * Wraps KeyModule's constant true flag for NetworkToolsViewModel in one shared factory, boxing it
 * to Boolean in get().
 */
package io.github.renvimex.motd.ui.settings;

import dagger.internal.Factory;

public final class NetworkToolsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static NetworkToolsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return NetworkToolsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class defers building the single instance until create first runs; JVM class
   * initialization keeps this thread safe.
   */
  private static final class InstanceHolder {
    static final NetworkToolsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NetworkToolsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
