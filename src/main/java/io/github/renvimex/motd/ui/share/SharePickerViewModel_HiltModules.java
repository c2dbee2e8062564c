/*
 * Registers SharePickerViewModel in Hilt's view-model map through two Dagger modules. One binds
 * the view model as a ViewModel under its class key, and the other adds that same key to the key
 * set.
 */
package io.github.renvimex.motd.ui.share;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SharePickerViewModel_HiltModules {
  private SharePickerViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SharePickerViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SharePickerViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SharePickerViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The true value carries no meaning of its own; only the presence of an entry under the
      // class key marks the view model as available.
      return true;
    }
  }
}
