/*
 * Creates ChatListViewModel instances for Dagger from thirteen providers. These cover buffers,
 * folders, networks, connections, history resync, channel closing, read markers, settings,
 * onboarding and feed preferences, saved state and app visibility. create() stores the providers
 * once; each get() resolves all thirteen in constructor order and passes them to newInstance,
 * which calls the constructor. Nothing is cached in the factory, so every get() builds a new view
 * model, while each provider decides whether its dependency is shared.
 */
package io.github.renvimex.motd.ui.chatlist;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.data.prefs.GlobalFeedPrefs;
import io.github.renvimex.motd.data.prefs.OnboardingPrefs;
import io.github.renvimex.motd.data.prefs.SettingsRepository;
import io.github.renvimex.motd.data.repo.BufferRepository;
import io.github.renvimex.motd.data.repo.ChatFolderRepository;
import io.github.renvimex.motd.data.repo.NetworkRepository;
import io.github.renvimex.motd.dickord.DickordLabsPrefs;
import io.github.renvimex.motd.service.AppVisibility;
import io.github.renvimex.motd.service.ChannelCloseCoordinator;
import io.github.renvimex.motd.service.ConnectionManager;
import io.github.renvimex.motd.service.HistoryResyncController;
import io.github.renvimex.motd.service.ReadMarkerSnapshotter;

public final class ChatListViewModel_Factory implements Factory<ChatListViewModel> {
  /**
   * None of these thirteen providers is read at construction; all are read together, once each,
   * inside get().
   */
  private final Provider<BufferRepository> bufferRepositoryProvider;

  private final Provider<ChatFolderRepository> chatFoldersProvider;

  private final Provider<NetworkRepository> networkRepositoryProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<HistoryResyncController> historyResyncProvider;

  private final Provider<ChannelCloseCoordinator> channelCloseCoordinatorProvider;

  /**
   * Holds the ReadMarkerSnapshotter that is passed to the constructor's readMarkerRepository
   * parameter.
   */
  private final Provider<ReadMarkerSnapshotter> readMarkerRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<OnboardingPrefs> onboardingPrefsProvider;

  private final Provider<GlobalFeedPrefs> globalFeedPrefsProvider;

  private final Provider<DickordLabsPrefs> dickordLabsPrefsProvider;

  /**
   * The SavedStateHandle arrives through a provider like every other argument, so it is read on
   * each get() call along with the rest.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<AppVisibility> appVisibilityProvider;

  /**
   * Private constructor; create() is the entry point and stores each provider as passed, without
   * checks.
   */
  private ChatListViewModel_Factory(Provider<BufferRepository> bufferRepositoryProvider,
      Provider<ChatFolderRepository> chatFoldersProvider,
      Provider<NetworkRepository> networkRepositoryProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<HistoryResyncController> historyResyncProvider,
      Provider<ChannelCloseCoordinator> channelCloseCoordinatorProvider,
      Provider<ReadMarkerSnapshotter> readMarkerRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<OnboardingPrefs> onboardingPrefsProvider,
      Provider<GlobalFeedPrefs> globalFeedPrefsProvider,
      Provider<DickordLabsPrefs> dickordLabsPrefsProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<AppVisibility> appVisibilityProvider) {
    this.bufferRepositoryProvider = bufferRepositoryProvider;
    this.chatFoldersProvider = chatFoldersProvider;
    this.networkRepositoryProvider = networkRepositoryProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.historyResyncProvider = historyResyncProvider;
    this.channelCloseCoordinatorProvider = channelCloseCoordinatorProvider;
    this.readMarkerRepositoryProvider = readMarkerRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.onboardingPrefsProvider = onboardingPrefsProvider;
    this.globalFeedPrefsProvider = globalFeedPrefsProvider;
    this.dickordLabsPrefsProvider = dickordLabsPrefsProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.appVisibilityProvider = appVisibilityProvider;
  }

  @Override
  public ChatListViewModel get() {
    // Each provider is asked once, left to right in constructor order. If one throws, the
    // exception leaves get() before the later providers are read, and no view model is built.
    return newInstance(bufferRepositoryProvider.get(), chatFoldersProvider.get(), networkRepositoryProvider.get(), connectionManagerProvider.get(), historyResyncProvider.get(), channelCloseCoordinatorProvider.get(), readMarkerRepositoryProvider.get(), settingsRepositoryProvider.get(), onboardingPrefsProvider.get(), globalFeedPrefsProvider.get(), dickordLabsPrefsProvider.get(), savedStateHandleProvider.get(), appVisibilityProvider.get());
  }

  /**
   * Parameter order here must match the private constructor. All thirteen types differ, so a
   * misplaced provider fails to compile.
   */
  public static ChatListViewModel_Factory create(
      Provider<BufferRepository> bufferRepositoryProvider,
      Provider<ChatFolderRepository> chatFoldersProvider,
      Provider<NetworkRepository> networkRepositoryProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<HistoryResyncController> historyResyncProvider,
      Provider<ChannelCloseCoordinator> channelCloseCoordinatorProvider,
      Provider<ReadMarkerSnapshotter> readMarkerRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<OnboardingPrefs> onboardingPrefsProvider,
      Provider<GlobalFeedPrefs> globalFeedPrefsProvider,
      Provider<DickordLabsPrefs> dickordLabsPrefsProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<AppVisibility> appVisibilityProvider) {
    // Returns a new factory on each call; create() itself reads none of the providers.
    return new ChatListViewModel_Factory(bufferRepositoryProvider, chatFoldersProvider, networkRepositoryProvider, connectionManagerProvider, historyResyncProvider, channelCloseCoordinatorProvider, readMarkerRepositoryProvider, settingsRepositoryProvider, onboardingPrefsProvider, globalFeedPrefsProvider, dickordLabsPrefsProvider, savedStateHandleProvider, appVisibilityProvider);
  }

  /**
   * Calls the constructor directly with resolved objects. A new dependency must be added here, in
   * create(), in the constructor and in get() together, keeping the same position in each.
   */
  public static ChatListViewModel newInstance(BufferRepository bufferRepository,
      ChatFolderRepository chatFolders, NetworkRepository networkRepository,
      ConnectionManager connectionManager, HistoryResyncController historyResync,
      ChannelCloseCoordinator channelCloseCoordinator,
      ReadMarkerSnapshotter readMarkerRepository, SettingsRepository settingsRepository,
      OnboardingPrefs onboardingPrefs, GlobalFeedPrefs globalFeedPrefs,
      DickordLabsPrefs dickordLabsPrefs, SavedStateHandle savedStateHandle,
      AppVisibility appVisibility) {
    return new ChatListViewModel(bufferRepository, chatFolders, networkRepository, connectionManager, historyResync, channelCloseCoordinator, readMarkerRepository, settingsRepository, onboardingPrefs, globalFeedPrefs, dickordLabsPrefs, savedStateHandle, appVisibility);
  }
}
