/*
 * Builds GestureMenuProviders for Dagger from a Context, BufferRepository, NetworkRepository,
 * ConnectionManager and SettingsRepository. create() keeps one provider for each. get() resolves
 * the five on every call, in that order, and hands them to newInstance, which constructs a new
 * GestureMenuProviders each time.
 */
package io.github.renvimex.motd.gesture;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.data.prefs.SettingsRepository;
import io.github.renvimex.motd.data.repo.BufferRepository;
import io.github.renvimex.motd.data.repo.NetworkRepository;
import io.github.renvimex.motd.service.ConnectionManager;

public final class GestureMenuProviders_Factory implements Factory<GestureMenuProviders> {
  private final Provider<Context> contextProvider;

  /**
   * Here buffers come before networks and connections, unlike GestureActionDispatcher_Factory,
   * where connections come first. Each factory follows its own constructor's parameter order.
   */
  private final Provider<BufferRepository> buffersProvider;

  private final Provider<NetworkRepository> networksProvider;

  private final Provider<ConnectionManager> connectionsProvider;

  private final Provider<SettingsRepository> settingsProvider;

  private GestureMenuProviders_Factory(Provider<Context> contextProvider,
      Provider<BufferRepository> buffersProvider, Provider<NetworkRepository> networksProvider,
      Provider<ConnectionManager> connectionsProvider,
      Provider<SettingsRepository> settingsProvider) {
    this.contextProvider = contextProvider;
    this.buffersProvider = buffersProvider;
    this.networksProvider = networksProvider;
    this.connectionsProvider = connectionsProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public GestureMenuProviders get() {
    return newInstance(contextProvider.get(), buffersProvider.get(), networksProvider.get(), connectionsProvider.get(), settingsProvider.get());
  }

  public static GestureMenuProviders_Factory create(Provider<Context> contextProvider,
      Provider<BufferRepository> buffersProvider, Provider<NetworkRepository> networksProvider,
      Provider<ConnectionManager> connectionsProvider,
      Provider<SettingsRepository> settingsProvider) {
    return new GestureMenuProviders_Factory(contextProvider, buffersProvider, networksProvider, connectionsProvider, settingsProvider);
  }

  /**
   * Static path for callers that already hold the five objects. Their types all differ, so passing
   * them in the wrong order fails to compile.
   */
  public static GestureMenuProviders newInstance(Context context, BufferRepository buffers,
      NetworkRepository networks, ConnectionManager connections, SettingsRepository settings) {
    return new GestureMenuProviders(context, buffers, networks, connections, settings);
  }
}
