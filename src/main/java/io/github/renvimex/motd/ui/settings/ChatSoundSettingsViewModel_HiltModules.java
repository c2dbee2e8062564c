/*
 * Registers ChatSoundSettingsViewModel for Hilt view model injection. BindsModule puts
 * ChatSoundSettingsViewModel into the ViewModel map under its lazy class key. KeyModule
 * contributes the same key to the key-set map, mapped to true.
 */
package io.github.renvimex.motd.ui.settings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChatSoundSettingsViewModel_HiltModules {
  private ChatSoundSettingsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ChatSoundSettingsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ChatSoundSettingsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ChatSoundSettingsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The boolean carries no meaning of its own; only the presence of the key in the key-set map
      // counts.
      return true;
    }
  }
}
