/*
 * Exposes KeyModule.provide as a Dagger Factory. create returns one shared instance, built on
 * first use by the nested holder class, and get boxes the constant true that provide returns.
 */
package io.github.renvimex.motd.ui.channellist;

import dagger.internal.Factory;

public final class ChannelListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChannelListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChannelListViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ChannelListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChannelListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
