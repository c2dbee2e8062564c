/*
 * Registers ChannelInfoViewModel with Hilt's view-model map through two Dagger modules.
 * BindsModule puts the instance binding under a lazy class key, and KeyModule puts a true entry
 * under the same key into the key set. The outer class only groups the two and cannot be
 * instantiated.
 */
package io.github.renvimex.motd.ui.channelinfo;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChannelInfoViewModel_HiltModules {
  private ChannelInfoViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ChannelInfoViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ChannelInfoViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ChannelInfoViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is a constant marker; only the presence of the key in the key set carries
      // meaning.
      return true;
    }
  }
}
