/*
 * Registers ChatSettingsViewModel with Hilt's view model lookup through two modules keyed by the
 * same class. BindsModule binds the view model into the ViewModel map, and KeyModule adds a true
 * entry under that key to the key set map. The private constructors keep both classes from being
 * instantiated.
 */
package io.github.renvimex.motd.ui.settings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChatSettingsViewModel_HiltModules {
  private ChatSettingsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ChatSettingsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ChatSettingsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ChatSettingsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
