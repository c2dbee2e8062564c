/*
 * Builds WebPushRegistrar from providers for push preferences, the connection manager, the health
 * store and the network DAO. get() resolves all four when called and passes them in that order to
 * newInstance, which calls the constructor. The distributor controller's factory puts off this
 * kind of resolution by wrapping a WebPushRegistrar provider in DoubleCheck.lazy.
 */
package io.github.renvimex.motd.push;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.data.db.NetworkDao;
import io.github.renvimex.motd.data.prefs.PushPrefs;
import io.github.renvimex.motd.service.ConnectionManager;

public final class WebPushRegistrar_Factory implements Factory<WebPushRegistrar> {
  private final Provider<PushPrefs> pushPrefsProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<PushHealthStore> healthStoreProvider;

  private final Provider<NetworkDao> networkDaoProvider;

  private WebPushRegistrar_Factory(Provider<PushPrefs> pushPrefsProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<PushHealthStore> healthStoreProvider, Provider<NetworkDao> networkDaoProvider) {
    this.pushPrefsProvider = pushPrefsProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.healthStoreProvider = healthStoreProvider;
    this.networkDaoProvider = networkDaoProvider;
  }

  @Override
  public WebPushRegistrar get() {
    // Nothing is cached here: each call yields a new registrar, so any sharing depends on the
    // provider handed to consumers.
    return newInstance(pushPrefsProvider.get(), connectionManagerProvider.get(), healthStoreProvider.get(), networkDaoProvider.get());
  }

  public static WebPushRegistrar_Factory create(Provider<PushPrefs> pushPrefsProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<PushHealthStore> healthStoreProvider, Provider<NetworkDao> networkDaoProvider) {
    return new WebPushRegistrar_Factory(pushPrefsProvider, connectionManagerProvider, healthStoreProvider, networkDaoProvider);
  }

  /**
   * Builds a registrar directly when the four dependencies are already available.
   */
  public static WebPushRegistrar newInstance(PushPrefs pushPrefs,
      ConnectionManager connectionManager, PushHealthStore healthStore, NetworkDao networkDao) {
    return new WebPushRegistrar(pushPrefs, connectionManager, healthStore, networkDao);
  }
}
