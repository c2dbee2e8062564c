/*
 * Registers SecuritySettingsViewModel with Hilt's view model lookup through two map entries under
 * the same class key. BindsModule maps that key to the view model binding, while KeyModule maps it
 * to a marker in the key set.
 */
package io.github.renvimex.motd.ui.settings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SecuritySettingsViewModel_HiltModules {
  /**
   * Private, since the class only groups the two nested modules.
   */
  private SecuritySettingsViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(SecuritySettingsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SecuritySettingsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(SecuritySettingsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the key's presence matters; true is a marker value.
      return true;
    }
  }
}
