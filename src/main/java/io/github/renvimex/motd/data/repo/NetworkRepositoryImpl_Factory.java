/*
 * Builds NetworkRepositoryImpl from a NetworkDao, bouncer-kind preferences and an invite
 * enrollment cleanup object. create stores the three providers. Every get call resolves them in
 * that order and passes them to newInstance, producing a new repository each time.
 */
package io.github.renvimex.motd.data.repo;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.data.db.NetworkDao;
import io.github.renvimex.motd.data.prefs.BouncerKindPrefs;
import io.github.renvimex.motd.data.prefs.InviteEnrollmentCleanup;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NetworkRepositoryImpl_Factory implements Factory<NetworkRepositoryImpl> {
  private final Provider<NetworkDao> networkDaoProvider;

  private final Provider<BouncerKindPrefs> bouncerKindPrefsProvider;

  // Held as a provider so the cleanup dependency is not obtained until get runs; constructing the
  // factory resolves none of its dependencies.
  private final Provider<InviteEnrollmentCleanup> inviteEnrollmentCleanupProvider;

  private NetworkRepositoryImpl_Factory(Provider<NetworkDao> networkDaoProvider,
      Provider<BouncerKindPrefs> bouncerKindPrefsProvider,
      Provider<InviteEnrollmentCleanup> inviteEnrollmentCleanupProvider) {
    this.networkDaoProvider = networkDaoProvider;
    this.bouncerKindPrefsProvider = bouncerKindPrefsProvider;
    this.inviteEnrollmentCleanupProvider = inviteEnrollmentCleanupProvider;
  }

  @Override
  public NetworkRepositoryImpl get() {
    return newInstance(networkDaoProvider.get(), bouncerKindPrefsProvider.get(), inviteEnrollmentCleanupProvider.get());
  }

  public static NetworkRepositoryImpl_Factory create(Provider<NetworkDao> networkDaoProvider,
      Provider<BouncerKindPrefs> bouncerKindPrefsProvider,
      Provider<InviteEnrollmentCleanup> inviteEnrollmentCleanupProvider) {
    return new NetworkRepositoryImpl_Factory(networkDaoProvider, bouncerKindPrefsProvider, inviteEnrollmentCleanupProvider);
  }

  // Direct constructor path used by get; a caller with ready values can build the repository here
  // without any providers.
  public static NetworkRepositoryImpl newInstance(NetworkDao networkDao,
      BouncerKindPrefs bouncerKindPrefs, InviteEnrollmentCleanup inviteEnrollmentCleanup) {
    return new NetworkRepositoryImpl(networkDao, bouncerKindPrefs, inviteEnrollmentCleanup);
  }
}
