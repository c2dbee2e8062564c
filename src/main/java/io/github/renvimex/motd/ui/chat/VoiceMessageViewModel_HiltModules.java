/*
 * Registers VoiceMessageViewModel with Hilt. KeyModule adds its class key to the set of view
 * models Hilt may create, and BindsModule maps that same key to the concrete view model, typed as
 * ViewModel.
 */
package io.github.renvimex.motd.ui.chat;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class VoiceMessageViewModel_HiltModules {
  private VoiceMessageViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(VoiceMessageViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    /**
     * Private because Dagger only reads the abstract binds method and never instantiates this
     * module.
     */
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(VoiceMessageViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(VoiceMessageViewModel vm);
  }
}
