/*
 * Exposes KeyModule.provide() as a Dagger Factory<Boolean>, with get() autoboxing the primitive
 * result. create() returns one shared instance, which the holder class builds only when first
 * accessed.
 */
package io.github.renvimex.motd.ui.share;

import dagger.internal.Factory;

public final class SharePickerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SharePickerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SharePickerViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final SharePickerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SharePickerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
