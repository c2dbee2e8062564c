/*
 * Adds AppearanceSettingsViewModel to Hilt's view model multibindings using a lazy class key.
 * BindsModule exposes the injected view model as a ViewModel map entry. KeyModule puts a true
 * entry under the same key into the key set that tracks which view models are registered.
 */
package io.github.renvimex.motd.ui.settings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AppearanceSettingsViewModel_HiltModules {
  private AppearanceSettingsViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AppearanceSettingsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(AppearanceSettingsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AppearanceSettingsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
