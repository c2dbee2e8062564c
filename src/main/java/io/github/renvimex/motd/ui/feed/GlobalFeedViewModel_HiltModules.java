/*
 * Registers GlobalFeedViewModel in Hilt's view-model map in two halves. BindsModule maps its lazy
 * class key to the injected instance as a ViewModel. KeyModule puts a true entry under the same
 * key into Hilt's key set.
 */
package io.github.renvimex.motd.ui.feed;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class GlobalFeedViewModel_HiltModules {
  /**
   * Never instantiated; the class only groups the two modules.
   */
  private GlobalFeedViewModel_HiltModules() {}

  @Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(GlobalFeedViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(GlobalFeedViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(GlobalFeedViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
