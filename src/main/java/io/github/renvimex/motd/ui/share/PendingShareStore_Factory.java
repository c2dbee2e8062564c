/*
 * Supplies PendingShareStore objects through a stateless Dagger Factory: each get() constructs a
 * new store, while create() returns one shared factory instance held lazily by the holder class.
 */
package io.github.renvimex.motd.ui.share;

import dagger.internal.Factory;

public final class PendingShareStore_Factory implements Factory<PendingShareStore> {
  @Override
  public PendingShareStore get() {
    return newInstance();
  }

  public static PendingShareStore_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PendingShareStore newInstance() {
    return new PendingShareStore();
  }

  private static final class InstanceHolder {
    static final PendingShareStore_Factory INSTANCE = new PendingShareStore_Factory();
  }
}
