/*
 * Builds PushDistributorController from eight providers. get() resolves seven of them at once, in
 * constructor order. It wraps the WebPushRegistrar provider in DoubleCheck.lazy instead, so the
 * registrar is not built until the controller first calls get() on it, and later calls return that
 * same instance. Each get() on this factory produces a new controller.
 */
package io.github.renvimex.motd.push;

import android.content.Context;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.data.db.NetworkDao;
import io.github.renvimex.motd.data.prefs.PushPrefs;
import io.github.renvimex.motd.service.ConnectionManager;

import kotlinx.coroutines.CoroutineScope;

public final class PushDistributorController_Factory implements Factory<PushDistributorController> {
  private final Provider<Context> contextProvider;

  private final Provider<UnifiedPushApi> unifiedPushProvider;

  private final Provider<NetworkDao> networkDaoProvider;

  private final Provider<PushPrefs> pushPrefsProvider;

  private final Provider<PushHealthStore> healthStoreProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  /**
   * Kept as a provider rather than a value so that get() can wrap it lazily.
   */
  private final Provider<WebPushRegistrar> webPushRegistrarProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private PushDistributorController_Factory(Provider<Context> contextProvider,
      Provider<UnifiedPushApi> unifiedPushProvider, Provider<NetworkDao> networkDaoProvider,
      Provider<PushPrefs> pushPrefsProvider, Provider<PushHealthStore> healthStoreProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<WebPushRegistrar> webPushRegistrarProvider, Provider<CoroutineScope> scopeProvider) {
    this.contextProvider = contextProvider;
    this.unifiedPushProvider = unifiedPushProvider;
    this.networkDaoProvider = networkDaoProvider;
    this.pushPrefsProvider = pushPrefsProvider;
    this.healthStoreProvider = healthStoreProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.webPushRegistrarProvider = webPushRegistrarProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public PushDistributorController get() {
    // DoubleCheck.lazy makes a new Lazy on each call of this get(). The memoized registrar is
    // therefore shared within one controller but not across controllers, unless the provider
    // itself is scoped. Deferring it also means the registrar and its own dependencies are never
    // built if the controller never asks for it.
    return newInstance(contextProvider.get(), unifiedPushProvider.get(), networkDaoProvider.get(), pushPrefsProvider.get(), healthStoreProvider.get(), connectionManagerProvider.get(), DoubleCheck.lazy(webPushRegistrarProvider), scopeProvider.get());
  }

  public static PushDistributorController_Factory create(Provider<Context> contextProvider,
      Provider<UnifiedPushApi> unifiedPushProvider, Provider<NetworkDao> networkDaoProvider,
      Provider<PushPrefs> pushPrefsProvider, Provider<PushHealthStore> healthStoreProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<WebPushRegistrar> webPushRegistrarProvider, Provider<CoroutineScope> scopeProvider) {
    return new PushDistributorController_Factory(contextProvider, unifiedPushProvider, networkDaoProvider, pushPrefsProvider, healthStoreProvider, connectionManagerProvider, webPushRegistrarProvider, scopeProvider);
  }

  /**
   * Takes a Lazy that is already wrapped, so the caller decides how the registrar is deferred.
   */
  public static PushDistributorController newInstance(Context context, UnifiedPushApi unifiedPush,
      NetworkDao networkDao, PushPrefs pushPrefs, PushHealthStore healthStore,
      ConnectionManager connectionManager, Lazy<WebPushRegistrar> webPushRegistrar,
      CoroutineScope scope) {
    return new PushDistributorController(context, unifiedPush, networkDao, pushPrefs, healthStore, connectionManager, webPushRegistrar, scope);
  }
}
