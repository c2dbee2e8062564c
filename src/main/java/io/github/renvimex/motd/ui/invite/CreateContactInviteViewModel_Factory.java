/*
 * Builds CreateContactInviteViewModel instances for dependency injection. The create method stores
 * four providers. Each get call reads every provider once and hands the values to newInstance,
 * which calls the view model constructor. Whether repeated get calls share dependency objects
 * depends on the providers passed to create.
 */
package io.github.renvimex.motd.ui.invite;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.data.prefs.CertTrustStore;
import io.github.renvimex.motd.data.repo.NetworkRepository;
import io.github.renvimex.motd.service.ConnectionManager;

public final class CreateContactInviteViewModel_Factory implements Factory<CreateContactInviteViewModel> {
  private final Provider<NetworkRepository> networksProvider;

  private final Provider<ConnectionManager> connectionsProvider;

  /**
   * InviteEndpointResolver lives in this same package, so it has no import.
   */
  private final Provider<InviteEndpointResolver> endpointResolverProvider;

  private final Provider<CertTrustStore> certsProvider;

  private CreateContactInviteViewModel_Factory(Provider<NetworkRepository> networksProvider,
      Provider<ConnectionManager> connectionsProvider,
      Provider<InviteEndpointResolver> endpointResolverProvider,
      Provider<CertTrustStore> certsProvider) {
    this.networksProvider = networksProvider;
    this.connectionsProvider = connectionsProvider;
    this.endpointResolverProvider = endpointResolverProvider;
    this.certsProvider = certsProvider;
  }

  @Override
  public CreateContactInviteViewModel get() {
    // The providers are read in field order, and the values must line up with newInstance's
    // parameters: networks, connections, endpoint resolver, certs. Swapping two providers of
    // different types would not compile, so the order is checked by type.
    return newInstance(networksProvider.get(), connectionsProvider.get(), endpointResolverProvider.get(), certsProvider.get());
  }

  public static CreateContactInviteViewModel_Factory create(
      Provider<NetworkRepository> networksProvider,
      Provider<ConnectionManager> connectionsProvider,
      Provider<InviteEndpointResolver> endpointResolverProvider,
      Provider<CertTrustStore> certsProvider) {
    return new CreateContactInviteViewModel_Factory(networksProvider, connectionsProvider, endpointResolverProvider, certsProvider);
  }

  /**
   * Lets callers build the view model directly from dependencies they have already resolved,
   * without going through the providers.
   */
  public static CreateContactInviteViewModel newInstance(NetworkRepository networks,
      ConnectionManager connections, InviteEndpointResolver endpointResolver,
      CertTrustStore certs) {
    return new CreateContactInviteViewModel(networks, connections, endpointResolver, certs);
  }
}
