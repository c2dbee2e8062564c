/*
 * Supplies AttachmentRequestStore objects to the dependency graph through Dagger's Factory
 * interface and needs no inputs. create() hands back one shared factory, while get() and
 * newInstance() build a new store on every call.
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
public final class AttachmentRequestStore_Factory implements Factory<AttachmentRequestStore> {
  @Override
  public AttachmentRequestStore get() {
    return newInstance();
  }

  public static AttachmentRequestStore_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AttachmentRequestStore newInstance() {
    return new AttachmentRequestStore();
  }

  // The JVM initializes this holder class on its first use, so the shared factory is created
  // lazily and only once, even when the first create() calls happen concurrently.
  private static final class InstanceHolder {
    static final AttachmentRequestStore_Factory INSTANCE = new AttachmentRequestStore_Factory();
  }
}
