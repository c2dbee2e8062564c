/*
 * Builds PushInstanceCoordinator from six providers: settings, the network DAO, push preferences,
 * the UnifiedPushApi, the health store and a coroutine scope. create captures the providers, and
 * get() resolves all six at call time and passes them by position to newInstance, which invokes
 * the constructor. Nothing here is wrapped lazily, so every dependency is resolved as soon as a
 * coordinator is built.
 */
package io.github.renvimex.motd.push;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.data.db.NetworkDao;
import io.github.renvimex.motd.data.prefs.PushPrefs;
import io.github.renvimex.motd.data.prefs.SettingsRepository;

import kotlinx.coroutines.CoroutineScope;

public final class PushInstanceCoordinator_Factory implements Factory<PushInstanceCoordinator> {
  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<NetworkDao> networkDaoProvider;

  private final Provider<PushPrefs> pushPrefsProvider;

  private final Provider<UnifiedPushApi> upProvider;

  private final Provider<PushHealthStore> healthStoreProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private PushInstanceCoordinator_Factory(Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<NetworkDao> networkDaoProvider, Provider<PushPrefs> pushPrefsProvider,
      Provider<UnifiedPushApi> upProvider, Provider<PushHealthStore> healthStoreProvider,
      Provider<CoroutineScope> scopeProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.networkDaoProvider = networkDaoProvider;
    this.pushPrefsProvider = pushPrefsProvider;
    this.upProvider = upProvider;
    this.healthStoreProvider = healthStoreProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public PushInstanceCoordinator get() {
    // Argument order must match the constructor's parameter order. The six types are all distinct,
    // so swapping two arguments would fail to compile rather than pass the wrong object.
    return newInstance(settingsRepositoryProvider.get(), networkDaoProvider.get(), pushPrefsProvider.get(), upProvider.get(), healthStoreProvider.get(), scopeProvider.get());
  }

  public static PushInstanceCoordinator_Factory create(
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<NetworkDao> networkDaoProvider, Provider<PushPrefs> pushPrefsProvider,
      Provider<UnifiedPushApi> upProvider, Provider<PushHealthStore> healthStoreProvider,
      Provider<CoroutineScope> scopeProvider) {
    return new PushInstanceCoordinator_Factory(settingsRepositoryProvider, networkDaoProvider, pushPrefsProvider, upProvider, healthStoreProvider, scopeProvider);
  }

  /**
   * Static, so the coordinator can be built from ready dependencies without any providers.
   */
  public static PushInstanceCoordinator newInstance(SettingsRepository settingsRepository,
      NetworkDao networkDao, PushPrefs pushPrefs, UnifiedPushApi up, PushHealthStore healthStore,
      CoroutineScope scope) {
    return new PushInstanceCoordinator(settingsRepository, networkDao, pushPrefs, up, healthStore, scope);
  }
}
