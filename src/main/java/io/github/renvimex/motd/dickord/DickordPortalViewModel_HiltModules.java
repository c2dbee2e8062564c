/*
 * Registers DickordPortalViewModel with Hilt's view-model maps through two modules. BindsModule
 * puts the view model into the ViewModel map under a lazy class key. KeyModule adds the same key
 * to the key set with the constant value true.
 */
package io.github.renvimex.motd.dickord;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DickordPortalViewModel_HiltModules {
  private DickordPortalViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(DickordPortalViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(DickordPortalViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DickordPortalViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
