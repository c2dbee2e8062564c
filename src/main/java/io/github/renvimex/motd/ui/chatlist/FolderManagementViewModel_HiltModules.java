/*
 * Registers FolderManagementViewModel in Hilt's view-model map in two halves. BindsModule maps its
 * lazy class key to the injected instance, typed as ViewModel. KeyModule adds a true entry under
 * the same key to the key set Hilt checks.
 */
package io.github.renvimex.motd.ui.chatlist;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FolderManagementViewModel_HiltModules {
  /**
   * Never instantiated; the class only groups the two nested modules.
   */
  private FolderManagementViewModel_HiltModules() {}

  @Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(FolderManagementViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(FolderManagementViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(FolderManagementViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
