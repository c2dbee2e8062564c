/*
 * Builds ChannelInfoViewModel instances for the Dagger graph from ten dependency providers kept in
 * final fields. create stores the providers; each get call asks every provider once, in
 * constructor-parameter order, and hands the results to newInstance, which invokes the constructor
 * directly. newInstance accepts already-built values, so it can be called without any providers.
 */
package io.github.renvimex.motd.ui.channelinfo;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.avatar.AvatarController;
import io.github.renvimex.motd.data.db.NetworkIdentityDao;
import io.github.renvimex.motd.data.db.UserDao;
import io.github.renvimex.motd.data.prefs.SettingsRepository;
import io.github.renvimex.motd.data.repo.BufferRepository;
import io.github.renvimex.motd.data.repo.NetworkIgnoreRepository;
import io.github.renvimex.motd.di.AppClock;
import io.github.renvimex.motd.service.ChannelWatch;
import io.github.renvimex.motd.service.ConnectionManager;
import io.github.renvimex.motd.ui.chat.ComposerDraftStore;

public final class ChannelInfoViewModel_Factory implements Factory<ChannelInfoViewModel> {
  /**
   * The provider fields are only read inside get; none of them is called while the factory is
   * being constructed.
   */
  private final Provider<BufferRepository> bufferRepositoryProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<ComposerDraftStore> draftStoreProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<UserDao> userDaoProvider;

  private final Provider<NetworkIdentityDao> networkIdentityDaoProvider;

  private final Provider<NetworkIgnoreRepository> networkIgnoreRepositoryProvider;

  private final Provider<AvatarController> avatarControllerProvider;

  private final Provider<ChannelWatch> channelWatchProvider;

  private final Provider<AppClock> clockProvider;

  /**
   * Private, so instances come only through create. The providers are stored as given with no null
   * check, so a null provider shows up as a NullPointerException on the first get call rather than
   * here.
   */
  private ChannelInfoViewModel_Factory(Provider<BufferRepository> bufferRepositoryProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<ComposerDraftStore> draftStoreProvider,
      Provider<SettingsRepository> settingsRepositoryProvider, Provider<UserDao> userDaoProvider,
      Provider<NetworkIdentityDao> networkIdentityDaoProvider,
      Provider<NetworkIgnoreRepository> networkIgnoreRepositoryProvider,
      Provider<AvatarController> avatarControllerProvider,
      Provider<ChannelWatch> channelWatchProvider, Provider<AppClock> clockProvider) {
    this.bufferRepositoryProvider = bufferRepositoryProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.draftStoreProvider = draftStoreProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.userDaoProvider = userDaoProvider;
    this.networkIdentityDaoProvider = networkIdentityDaoProvider;
    this.networkIgnoreRepositoryProvider = networkIgnoreRepositoryProvider;
    this.avatarControllerProvider = avatarControllerProvider;
    this.channelWatchProvider = channelWatchProvider;
    this.clockProvider = clockProvider;
  }

  @Override
  public ChannelInfoViewModel get() {
    // Providers are called left to right in the constructor's parameter order: buffer repository,
    // connection manager, draft store, settings, user DAO, network identity DAO, ignore
    // repository, avatar controller, channel watch, clock. Each call builds a new view model, and
    // the factory caches nothing.
    return newInstance(bufferRepositoryProvider.get(), connectionManagerProvider.get(), draftStoreProvider.get(), settingsRepositoryProvider.get(), userDaoProvider.get(), networkIdentityDaoProvider.get(), networkIgnoreRepositoryProvider.get(), avatarControllerProvider.get(), channelWatchProvider.get(), clockProvider.get());
  }

  public static ChannelInfoViewModel_Factory create(
      Provider<BufferRepository> bufferRepositoryProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<ComposerDraftStore> draftStoreProvider,
      Provider<SettingsRepository> settingsRepositoryProvider, Provider<UserDao> userDaoProvider,
      Provider<NetworkIdentityDao> networkIdentityDaoProvider,
      Provider<NetworkIgnoreRepository> networkIgnoreRepositoryProvider,
      Provider<AvatarController> avatarControllerProvider,
      Provider<ChannelWatch> channelWatchProvider, Provider<AppClock> clockProvider) {
    // Every provider has a distinct type argument, so passing two of them in the wrong order fails
    // to compile rather than wiring the wrong dependency.
    return new ChannelInfoViewModel_Factory(bufferRepositoryProvider, connectionManagerProvider, draftStoreProvider, settingsRepositoryProvider, userDaoProvider, networkIdentityDaoProvider, networkIgnoreRepositoryProvider, avatarControllerProvider, channelWatchProvider, clockProvider);
  }

  public static ChannelInfoViewModel newInstance(BufferRepository bufferRepository,
      ConnectionManager connectionManager, ComposerDraftStore draftStore,
      SettingsRepository settingsRepository, UserDao userDao,
      NetworkIdentityDao networkIdentityDao, NetworkIgnoreRepository networkIgnoreRepository,
      AvatarController avatarController, ChannelWatch channelWatch, AppClock clock) {
    // A constructor parameter added to, removed from or reordered in ChannelInfoViewModel needs
    // the same change in this call, in get, in create and in the private constructor.
    return new ChannelInfoViewModel(bufferRepository, connectionManager, draftStore, settingsRepository, userDao, networkIdentityDao, networkIgnoreRepository, avatarController, channelWatch, clock);
  }
}
