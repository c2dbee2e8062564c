/*
 * Dagger factory for FolderManagementViewModel's key-set entry. Both get and provide delegate to
 * KeyModule.provide, so they always yield true.
 */
package io.github.renvimex.motd.ui.chatlist;

import dagger.internal.Factory;

public final class FolderManagementViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FolderManagementViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FolderManagementViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this nested class on first use, so INSTANCE is built on the first create
   * call and shared after that.
   */
  private static final class InstanceHolder {
    static final FolderManagementViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FolderManagementViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
