/*
 * Builds CreateInviteViewModel instances for dependency injection. The create method stores six
 * providers, covering buffers, networks, connections, the endpoint resolver, certificate trust and
 * enrollment. Each get call reads every provider once, in field order, and passes the values to
 * newInstance, which calls the view model constructor. Whether two view models from this factory
 * share any dependency depends on the providers given to create.
 */
package io.github.renvimex.motd.ui.invite;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.data.prefs.CertTrustStore;
import io.github.renvimex.motd.data.prefs.InviteEnrollmentStore;
import io.github.renvimex.motd.data.repo.BufferRepository;
import io.github.renvimex.motd.data.repo.NetworkRepository;
import io.github.renvimex.motd.service.ConnectionManager;

public final class CreateInviteViewModel_Factory implements Factory<CreateInviteViewModel> {
  /**
   * Buffers come first here, unlike the other invite factories in this package, which start with
   * networks. The constructor, create and newInstance all follow this order.
   */
  private final Provider<BufferRepository> buffersProvider;

  private final Provider<NetworkRepository> networksProvider;

  private final Provider<ConnectionManager> connectionsProvider;

  /**
   * InviteEndpointResolver is in this same package. InviteEndpointResolver_Factory is one source
   * of such objects.
   */
  private final Provider<InviteEndpointResolver> endpointResolverProvider;

  private final Provider<CertTrustStore> certsProvider;

  private final Provider<InviteEnrollmentStore> enrollmentProvider;

  private CreateInviteViewModel_Factory(Provider<BufferRepository> buffersProvider,
      Provider<NetworkRepository> networksProvider,
      Provider<ConnectionManager> connectionsProvider,
      Provider<InviteEndpointResolver> endpointResolverProvider,
      Provider<CertTrustStore> certsProvider,
      Provider<InviteEnrollmentStore> enrollmentProvider) {
    this.buffersProvider = buffersProvider;
    this.networksProvider = networksProvider;
    this.connectionsProvider = connectionsProvider;
    this.endpointResolverProvider = endpointResolverProvider;
    this.certsProvider = certsProvider;
    this.enrollmentProvider = enrollmentProvider;
  }

  @Override
  public CreateInviteViewModel get() {
    // Each provider is called once per get. A provider that builds new objects gives every view
    // model its own dependency, while one that returns a shared object gives them all the same
    // one.
    return newInstance(buffersProvider.get(), networksProvider.get(), connectionsProvider.get(), endpointResolverProvider.get(), certsProvider.get(), enrollmentProvider.get());
  }

  /**
   * The parameter order must match the private constructor, since the arguments are passed
   * straight through by position.
   */
  public static CreateInviteViewModel_Factory create(Provider<BufferRepository> buffersProvider,
      Provider<NetworkRepository> networksProvider,
      Provider<ConnectionManager> connectionsProvider,
      Provider<InviteEndpointResolver> endpointResolverProvider,
      Provider<CertTrustStore> certsProvider,
      Provider<InviteEnrollmentStore> enrollmentProvider) {
    return new CreateInviteViewModel_Factory(buffersProvider, networksProvider, connectionsProvider, endpointResolverProvider, certsProvider, enrollmentProvider);
  }

  /**
   * Lets callers build the view model directly from dependencies they have already resolved,
   * without going through the providers.
   */
  public static CreateInviteViewModel newInstance(BufferRepository buffers,
      NetworkRepository networks, ConnectionManager connections,
      InviteEndpointResolver endpointResolver, CertTrustStore certs,
      InviteEnrollmentStore enrollment) {
    return new CreateInviteViewModel(buffers, networks, connections, endpointResolver, certs, enrollment);
  }
}
