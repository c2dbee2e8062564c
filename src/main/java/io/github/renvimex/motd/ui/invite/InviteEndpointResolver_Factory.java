/*
 * Builds InviteEndpointResolver instances from a ConnectionManager provider and a BouncerKindPrefs
 * provider. The create method stores both providers, and each get call reads them and passes the
 * results to newInstance, which calls the constructor.
 */
package io.github.renvimex.motd.ui.invite;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.data.prefs.BouncerKindPrefs;
import io.github.renvimex.motd.service.ConnectionManager;

public final class InviteEndpointResolver_Factory implements Factory<InviteEndpointResolver> {
  private final Provider<ConnectionManager> connectionsProvider;

  private final Provider<BouncerKindPrefs> bouncerKindsProvider;

  private InviteEndpointResolver_Factory(Provider<ConnectionManager> connectionsProvider,
      Provider<BouncerKindPrefs> bouncerKindsProvider) {
    this.connectionsProvider = connectionsProvider;
    this.bouncerKindsProvider = bouncerKindsProvider;
  }

  @Override
  public InviteEndpointResolver get() {
    // This factory keeps no cache, so every get call constructs a new resolver object. Any reuse
    // has to come from whoever holds this factory.
    return newInstance(connectionsProvider.get(), bouncerKindsProvider.get());
  }

  public static InviteEndpointResolver_Factory create(
      Provider<ConnectionManager> connectionsProvider,
      Provider<BouncerKindPrefs> bouncerKindsProvider) {
    return new InviteEndpointResolver_Factory(connectionsProvider, bouncerKindsProvider);
  }

  /**
   * Connections come first and bouncer kinds second, matching the resolver constructor's parameter
   * order.
   */
  public static InviteEndpointResolver newInstance(ConnectionManager connections,
      BouncerKindPrefs bouncerKinds) {
    return new InviteEndpointResolver(connections, bouncerKinds);
  }
}
