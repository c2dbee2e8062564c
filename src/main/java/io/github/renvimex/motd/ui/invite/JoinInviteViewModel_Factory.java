/*
 * Builds JoinInviteViewModel instances for dependency injection. The create method stores six
 * providers, covering networks, buffers, connections, certificate trust, enrollment and onboarding
 * preferences. Each get call reads every provider once, in field order, and passes the values to
 * newInstance, which calls the view model constructor. Whether two view models from this factory
 * share any dependency depends on the providers given to create.
 */
package io.github.renvimex.motd.ui.invite;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.data.prefs.CertTrustStore;
import io.github.renvimex.motd.data.prefs.InviteEnrollmentStore;
import io.github.renvimex.motd.data.prefs.OnboardingPrefs;
import io.github.renvimex.motd.data.repo.BufferRepository;
import io.github.renvimex.motd.data.repo.NetworkRepository;
import io.github.renvimex.motd.service.ConnectionManager;

public final class JoinInviteViewModel_Factory implements Factory<JoinInviteViewModel> {
  private final Provider<NetworkRepository> networksProvider;

  /**
   * Buffers come second here, after networks, whereas CreateInviteViewModel_Factory puts buffers
   * first. The constructor, create and newInstance all follow this file's order.
   */
  private final Provider<BufferRepository> buffersProvider;

  private final Provider<ConnectionManager> connectionsProvider;

  private final Provider<CertTrustStore> certsProvider;

  private final Provider<InviteEnrollmentStore> enrollmentProvider;

  /**
   * This is the only factory in this package that takes OnboardingPrefs.
   */
  private final Provider<OnboardingPrefs> onboardingProvider;

  private JoinInviteViewModel_Factory(Provider<NetworkRepository> networksProvider,
      Provider<BufferRepository> buffersProvider,
      Provider<ConnectionManager> connectionsProvider, Provider<CertTrustStore> certsProvider,
      Provider<InviteEnrollmentStore> enrollmentProvider,
      Provider<OnboardingPrefs> onboardingProvider) {
    this.networksProvider = networksProvider;
    this.buffersProvider = buffersProvider;
    this.connectionsProvider = connectionsProvider;
    this.certsProvider = certsProvider;
    this.enrollmentProvider = enrollmentProvider;
    this.onboardingProvider = onboardingProvider;
  }

  @Override
  public JoinInviteViewModel get() {
    // Each provider is called once per get. A provider that builds new objects gives every view
    // model its own dependency, while one that returns a shared object gives them all the same
    // one.
    return newInstance(networksProvider.get(), buffersProvider.get(), connectionsProvider.get(), certsProvider.get(), enrollmentProvider.get(), onboardingProvider.get());
  }

  /**
   * The parameter order must match the private constructor, since the arguments are passed
   * straight through by position.
   */
  public static JoinInviteViewModel_Factory create(Provider<NetworkRepository> networksProvider,
      Provider<BufferRepository> buffersProvider,
      Provider<ConnectionManager> connectionsProvider, Provider<CertTrustStore> certsProvider,
      Provider<InviteEnrollmentStore> enrollmentProvider,
      Provider<OnboardingPrefs> onboardingProvider) {
    return new JoinInviteViewModel_Factory(networksProvider, buffersProvider, connectionsProvider, certsProvider, enrollmentProvider, onboardingProvider);
  }

  /**
   * Lets callers build the view model directly from dependencies they have already resolved,
   * without going through the providers.
   */
  public static JoinInviteViewModel newInstance(NetworkRepository networks,
      BufferRepository buffers, ConnectionManager connections, CertTrustStore certs,
      InviteEnrollmentStore enrollment, OnboardingPrefs onboarding) {
    return new JoinInviteViewModel(networks, buffers, connections, certs, enrollment, onboarding);
  }
}
