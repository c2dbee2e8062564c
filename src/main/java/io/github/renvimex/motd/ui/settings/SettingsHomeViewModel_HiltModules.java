/*
 * Hooks SettingsHomeViewModel into Hilt's view model lookup through two map bindings keyed by the
 * class. KeyModule adds a constant true entry that lists the class as injectable. BindsModule maps
 * the same key to the injected SettingsHomeViewModel as a ViewModel.
 */
package io.github.renvimex.motd.ui.settings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SettingsHomeViewModel_HiltModules {
  private SettingsHomeViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SettingsHomeViewModel.class)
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
    @LazyClassKey(SettingsHomeViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SettingsHomeViewModel vm);
  }
}
