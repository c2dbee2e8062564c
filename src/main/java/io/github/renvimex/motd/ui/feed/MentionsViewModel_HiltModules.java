/*
 * Makes MentionsViewModel known to Hilt's view model lookup. BindsModule binds the class into the
 * ViewModel map under a lazy class key. KeyModule puts the same key into the key-set map with the
 * value true.
 */
package io.github.renvimex.motd.ui.feed;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MentionsViewModel_HiltModules {
  private MentionsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MentionsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(MentionsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MentionsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // A constant marker value. The lazy class key on this method carries the information.
      return true;
    }
  }
}
