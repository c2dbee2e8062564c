/*
 * Registers CertPromptViewModel in Hilt's view-model map in two halves. BindsModule maps its lazy
 * class key to the injected instance as a ViewModel. KeyModule contributes a true entry under the
 * same key to Hilt's key set.
 */
package io.github.renvimex.motd.ui.components;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CertPromptViewModel_HiltModules {
  /**
   * Never instantiated; the class only groups the nested modules.
   */
  private CertPromptViewModel_HiltModules() {}

  @Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(CertPromptViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(CertPromptViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(CertPromptViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
