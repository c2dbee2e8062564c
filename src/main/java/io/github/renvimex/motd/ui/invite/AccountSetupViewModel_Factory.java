/*
 * Builds AccountSetupViewModel instances for dependency injection. The create method stores three
 * providers. Each get call reads every provider once and passes the values to newInstance, which
 * calls the view model constructor. Whether repeated get calls share dependency objects depends on
 * the providers given to create.
 */
package io.github.renvimex.motd.ui.invite;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.data.prefs.InviteEnrollmentStore;
import io.github.renvimex.motd.data.repo.NetworkRepository;
import io.github.renvimex.motd.service.ConnectionManager;

public final class AccountSetupViewModel_Factory implements Factory<AccountSetupViewModel> {
  /**
   * Providers are kept instead of resolved values, so dependencies are looked up on each get call
   * rather than when the factory is built.
   */
  private final Provider<NetworkRepository> networksProvider;

  private final Provider<ConnectionManager> connectionsProvider;

  private final Provider<InviteEnrollmentStore> enrollmentProvider;

  private AccountSetupViewModel_Factory(Provider<NetworkRepository> networksProvider,
      Provider<ConnectionManager> connectionsProvider,
      Provider<InviteEnrollmentStore> enrollmentProvider) {
    this.networksProvider = networksProvider;
    this.connectionsProvider = connectionsProvider;
    this.enrollmentProvider = enrollmentProvider;
  }

  @Override
  public AccountSetupViewModel get() {
    // The argument order must match newInstance and the constructor: networks, then connections,
    // then enrollment.
    return newInstance(networksProvider.get(), connectionsProvider.get(), enrollmentProvider.get());
  }

  public static AccountSetupViewModel_Factory create(
      Provider<NetworkRepository> networksProvider,
      Provider<ConnectionManager> connectionsProvider,
      Provider<InviteEnrollmentStore> enrollmentProvider) {
    return new AccountSetupViewModel_Factory(networksProvider, connectionsProvider, enrollmentProvider);
  }

  /**
   * Lets callers build the view model directly from dependencies they have already resolved,
   * without going through the providers.
   */
  public static AccountSetupViewModel newInstance(NetworkRepository networks,
      ConnectionManager connections, InviteEnrollmentStore enrollment) {
    return new AccountSetupViewModel(networks, connections, enrollment);
  }
}
