/*
 * Registers AttachmentViewModel with Hilt's view-model lookup through two Dagger modules keyed by
 * the same class. KeyModule adds the class to the key set, and BindsModule maps that key to the
 * concrete instance exposed as a ViewModel.
 */
package io.github.renvimex.motd.ui.chat;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AttachmentViewModel_HiltModules {
  /**
   * A private constructor keeps this outer class as a holder for the nested modules only.
   */
  private AttachmentViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AttachmentViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The map key marks the class as a Hilt view model; the boolean value itself carries no
      // other information.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The method is abstract because Dagger supplies the binding, exposing the AttachmentViewModel
     * instance as a ViewModel under its class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(AttachmentViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(AttachmentViewModel vm);
  }
}
