/*
 * Exposes KeyModule.provide() as a Factory<Boolean> so the graph can fetch the key-set entry for
 * AttachmentViewModel. create() returns one lazily built shared factory, and get() boxes the true
 * result of provide().
 */
package io.github.renvimex.motd.ui.chat;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class AttachmentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AttachmentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AttachmentViewModel_HiltModules.KeyModule.provide();
  }

  // The JVM initializes this holder on first access, so only one factory instance ever exists.
  private static final class InstanceHolder {
    static final AttachmentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AttachmentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
