/*
 * Supplies the KeyModule boolean to Dagger: get and provide both delegate to KeyModule.provide,
 * while create returns a single shared factory instance.
 */
package io.github.renvimex.motd.ui.settings.labs;

import dagger.internal.Factory;

public final class GestureMenuEditorViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static GestureMenuEditorViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return GestureMenuEditorViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder builds the shared instance on the first create call, through JVM class
   * initialization.
   */
  private static final class InstanceHolder {
    static final GestureMenuEditorViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GestureMenuEditorViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
