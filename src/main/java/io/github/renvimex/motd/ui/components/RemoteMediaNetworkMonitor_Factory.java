/*
 * Dagger factory for RemoteMediaNetworkMonitor. create keeps a Context provider, and each get
 * resolves a Context and passes it to newInstance, which calls the constructor.
 */
package io.github.renvimex.motd.ui.components;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RemoteMediaNetworkMonitor_Factory implements Factory<RemoteMediaNetworkMonitor> {
  private final Provider<Context> contextProvider;

  private RemoteMediaNetworkMonitor_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public RemoteMediaNetworkMonitor get() {
    // Returns a new monitor each time; any single-instance behaviour must come from a scoped
    // binding elsewhere.
    return newInstance(contextProvider.get());
  }

  public static RemoteMediaNetworkMonitor_Factory create(Provider<Context> contextProvider) {
    return new RemoteMediaNetworkMonitor_Factory(contextProvider);
  }

  public static RemoteMediaNetworkMonitor newInstance(Context context) {
    return new RemoteMediaNetworkMonitor(context);
  }
}
