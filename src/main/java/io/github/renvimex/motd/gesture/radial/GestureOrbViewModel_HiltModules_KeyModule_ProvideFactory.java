/*
 * Supplies the KeyModule's boolean map entry: get() and the static provide() both forward to
 * KeyModule.provide, which returns true.
 */
package io.github.renvimex.motd.gesture.radial;

import dagger.internal.Factory;

public final class GestureOrbViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static GestureOrbViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return GestureOrbViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class defers creating the single shared factory until create() first runs, and
   * relies on class initialization for thread safety.
   */
  private static final class InstanceHolder {
    static final GestureOrbViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GestureOrbViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
