/*
 * Wraps the boolean from LabsViewModel_HiltModules.KeyModule.provide() as a Dagger Factory;
 * create() hands back one shared instance, which the holder class builds only when first accessed.
 */
package io.github.renvimex.motd.ui.settings.labs;

import dagger.internal.Factory;

public final class LabsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LabsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LabsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final LabsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LabsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
