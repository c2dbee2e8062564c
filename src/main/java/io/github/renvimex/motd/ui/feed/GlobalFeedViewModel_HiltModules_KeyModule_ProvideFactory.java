/*
 * Dagger factory for GlobalFeedViewModel's key-set entry. get and provide both forward to
 * KeyModule.provide, which returns true.
 */
package io.github.renvimex.motd.ui.feed;

import dagger.internal.Factory;

public final class GlobalFeedViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static GlobalFeedViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return GlobalFeedViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Initialized on first use, so INSTANCE appears at the first create call and is reused.
   */
  private static final class InstanceHolder {
    static final GlobalFeedViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GlobalFeedViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
