/*
 * Wraps MentionsViewModel_HiltModules.KeyModule.provide as a Dagger factory of Boolean. create
 * always returns the single instance held by InstanceHolder, and get returns provide's true as a
 * boxed Boolean.
 */
package io.github.renvimex.motd.ui.feed;

import dagger.internal.Factory;

public final class MentionsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MentionsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MentionsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Created once, when InstanceHolder is first loaded, which happens on the first create call.
     */
    static final MentionsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MentionsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
