/*
 * Creates DataStorePushHealthStore objects from a Context provider. Each get() asks the provider
 * for a Context and passes it to the constructor through newInstance.
 */
package io.github.renvimex.motd.push;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DataStorePushHealthStore_Factory implements Factory<DataStorePushHealthStore> {
  private final Provider<Context> contextProvider;

  private DataStorePushHealthStore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DataStorePushHealthStore get() {
    return newInstance(contextProvider.get());
  }

  public static DataStorePushHealthStore_Factory create(Provider<Context> contextProvider) {
    return new DataStorePushHealthStore_Factory(contextProvider);
  }

  /**
   * Usable without a factory when a Context is already at hand.
   */
  public static DataStorePushHealthStore newInstance(Context context) {
    return new DataStorePushHealthStore(context);
  }
}
