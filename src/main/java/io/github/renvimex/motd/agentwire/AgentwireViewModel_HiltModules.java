/*
 * Registers AgentwireViewModel with Hilt's view model map. BindsModule maps the class key to the
 * injected view model, typed as ViewModel. KeyModule adds the same key with the value true to the
 * key set. Private constructors keep the holder and the modules from being instantiated.
 */
package io.github.renvimex.motd.agentwire;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AgentwireViewModel_HiltModules {
  private AgentwireViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AgentwireViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(AgentwireViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AgentwireViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
