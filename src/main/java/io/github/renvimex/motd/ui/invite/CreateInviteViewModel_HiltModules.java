/*
 * Registers CreateInviteViewModel with Hilt's view model map through two Dagger modules keyed by
 * the same lazy class key. BindsModule maps that key to the injected view model, exposed as a
 * ViewModel. KeyModule adds the key to the key set with a boolean value.
 */
package io.github.renvimex.motd.ui.invite;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CreateInviteViewModel_HiltModules {
  private CreateInviteViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CreateInviteViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(CreateInviteViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CreateInviteViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is a constant marker. Only the key this entry adds matters.
      return true;
    }
  }
}
