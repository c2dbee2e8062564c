/*
 * Provides the factory for PushAvailabilityProvider, which needs no dependencies. create always
 * returns the one shared factory from InstanceHolder, while every get() or newInstance call
 * constructs a new PushAvailabilityProvider.
 */
package io.github.renvimex.motd.ui.settings;

import dagger.internal.Factory;

public final class PushAvailabilityProvider_Factory implements Factory<PushAvailabilityProvider> {
  @Override
  public PushAvailabilityProvider get() {
    return newInstance();
  }

  public static PushAvailabilityProvider_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PushAvailabilityProvider newInstance() {
    return new PushAvailabilityProvider();
  }

  private static final class InstanceHolder {
    static final PushAvailabilityProvider_Factory INSTANCE = new PushAvailabilityProvider_Factory();
  }
}
