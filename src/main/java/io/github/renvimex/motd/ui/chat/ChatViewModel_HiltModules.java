/*
 * Registers ChatViewModel with Hilt's view-model lookup through two Dagger modules keyed by the
 * class. KeyModule puts the class into the key set, and BindsModule maps the same key to the
 * instance exposed as a ViewModel.
 */
package io.github.renvimex.motd.ui.chat;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChatViewModel_HiltModules {
  /**
   * A private constructor keeps this outer class as a holder for the nested modules only.
   */
  private ChatViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ChatViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the map key matters here; it marks ChatViewModel as a Hilt view model, and the true
      // value carries nothing further.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The method is abstract because Dagger supplies the binding that exposes the ChatViewModel
     * instance as a plain ViewModel under its class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ChatViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ChatViewModel vm);
  }
}
