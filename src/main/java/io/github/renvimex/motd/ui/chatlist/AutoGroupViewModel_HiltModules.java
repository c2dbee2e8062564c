/*
 * Registers AutoGroupViewModel with Hilt's view model map. KeyModule puts its class key into the
 * key set of injectable view models, and BindsModule binds the concrete class as a ViewModel under
 * that same lazily resolved key.
 */
package io.github.renvimex.motd.ui.chatlist;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AutoGroupViewModel_HiltModules {
  private AutoGroupViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AutoGroupViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    /**
     * Private because Dagger uses only the abstract binds method and never instantiates this
     * module.
     */
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AutoGroupViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(AutoGroupViewModel vm);
  }
}
