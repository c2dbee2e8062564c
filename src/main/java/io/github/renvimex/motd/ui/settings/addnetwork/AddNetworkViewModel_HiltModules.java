/*
 * Registers AddNetworkViewModel with Hilt's view model map through two Dagger modules. BindsModule
 * puts the view model binding into the map under its class key, and KeyModule adds a matching
 * entry under the same class key to the key set, so both maps carry the class.
 */
package io.github.renvimex.motd.ui.settings.addnetwork;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AddNetworkViewModel_HiltModules {
  private AddNetworkViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AddNetworkViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(AddNetworkViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AddNetworkViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
