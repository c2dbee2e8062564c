/*
 * Creates ForegroundBufferTrackerImpl with its no-argument constructor, returning a new object on
 * every get() while the factory itself is one shared instance.
 */
package io.github.renvimex.motd.di;

import dagger.internal.Factory;

public final class ForegroundBufferTrackerImpl_Factory implements Factory<ForegroundBufferTrackerImpl> {
  @Override
  public ForegroundBufferTrackerImpl get() {
    return newInstance();
  }

  public static ForegroundBufferTrackerImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ForegroundBufferTrackerImpl newInstance() {
    return new ForegroundBufferTrackerImpl();
  }

  /**
   * The holder class delays creating the shared factory until create first touches INSTANCE.
   */
  private static final class InstanceHolder {
    static final ForegroundBufferTrackerImpl_Factory INSTANCE = new ForegroundBufferTrackerImpl_Factory();
  }
}
