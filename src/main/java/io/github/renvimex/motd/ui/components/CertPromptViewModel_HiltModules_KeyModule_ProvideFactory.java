/*
 * Dagger factory for CertPromptViewModel's key-set entry. get and provide both forward to
 * KeyModule.provide, which returns true.
 */
package io.github.renvimex.motd.ui.components;

import dagger.internal.Factory;

public final class CertPromptViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CertPromptViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CertPromptViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Nested class initialized on first use, so INSTANCE is built at the first create call and then
   * shared.
   */
  private static final class InstanceHolder {
    static final CertPromptViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CertPromptViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
