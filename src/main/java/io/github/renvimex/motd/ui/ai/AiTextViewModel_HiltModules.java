/*
 * Registers AiTextViewModel with Hilt's view model maps. BindsModule puts AiTextViewModel into the
 * ViewModel map under its lazy class key. KeyModule adds the same key, paired with true, to the
 * key-set map.
 */
package io.github.renvimex.motd.ui.ai;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AiTextViewModel_HiltModules {
  private AiTextViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AiTextViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(AiTextViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AiTextViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the key matters here; the value is always true.
      return true;
    }
  }
}
