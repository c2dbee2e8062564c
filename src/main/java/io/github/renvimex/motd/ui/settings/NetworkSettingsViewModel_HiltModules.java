/*
 * Registers NetworkSettingsViewModel with Hilt's view model lookup through two map bindings keyed
 * by the class. KeyModule adds a constant true entry to the key set that marks the class as
 * injectable. BindsModule maps the same key to the injected view model, typed as ViewModel, so a
 * lookup by that key yields this class.
 */
package io.github.renvimex.motd.ui.settings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class NetworkSettingsViewModel_HiltModules {
  private NetworkSettingsViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(NetworkSettingsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(NetworkSettingsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(NetworkSettingsViewModel vm);
  }
}
