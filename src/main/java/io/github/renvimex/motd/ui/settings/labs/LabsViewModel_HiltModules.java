/*
 * Registers LabsViewModel with Hilt's view model map through two Dagger modules. BindsModule puts
 * the view model binding into the map keyed by its class, and KeyModule adds an entry under the
 * same class key to the key set, so both maps list this class.
 */
package io.github.renvimex.motd.ui.settings.labs;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LabsViewModel_HiltModules {
  private LabsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(LabsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(LabsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(LabsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
