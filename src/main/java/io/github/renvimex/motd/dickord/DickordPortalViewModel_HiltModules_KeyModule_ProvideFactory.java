/*
 * Dagger factory for KeyModule's boolean entry. Every get() delegates to KeyModule.provide() and
 * returns true, boxed to Boolean.
 */
package io.github.renvimex.motd.dickord;

import dagger.internal.Factory;

public final class DickordPortalViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DickordPortalViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DickordPortalViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: INSTANCE is built when this class first loads, on the first create() call, and
   * every later caller shares it.
   */
  private static final class InstanceHolder {
    static final DickordPortalViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DickordPortalViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
