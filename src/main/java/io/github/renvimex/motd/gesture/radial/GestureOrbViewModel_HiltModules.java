/*
 * Registers GestureOrbViewModel in the class-keyed view model map. BindsModule maps the class key
 * to the view model instance, and KeyModule adds the same key to a key set with the value true.
 */
package io.github.renvimex.motd.gesture.radial;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class GestureOrbViewModel_HiltModules {
  private GestureOrbViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(GestureOrbViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(GestureOrbViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(GestureOrbViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
