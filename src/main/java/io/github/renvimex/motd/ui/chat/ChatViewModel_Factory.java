/*
 * Builds ChatViewModel instances for the dependency graph from thirty Providers, one for each
 * constructor argument. create() stores the providers in a new factory. Each get() asks every
 * provider for a current value and passes the results through newInstance() to the ChatViewModel
 * constructor, so each call yields a new view model. The same thirty-item order appears in the
 * fields, the constructor, get(), create() and newInstance(), and it has to keep matching the
 * ChatViewModel constructor.
 */
package io.github.renvimex.motd.ui.chat;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.agentwire.AgentwirePrefs;
import io.github.renvimex.motd.audio.AudioMetadataRepository;
import io.github.renvimex.motd.audio.AudioPlaybackController;
import io.github.renvimex.motd.avatar.AvatarController;
import io.github.renvimex.motd.data.db.DccTransferDao;
import io.github.renvimex.motd.data.db.NetworkIdentityDao;
import io.github.renvimex.motd.data.db.UserDao;
import io.github.renvimex.motd.data.prefs.AccountReminderStore;
import io.github.renvimex.motd.data.prefs.ContentPreviewPrefs;
import io.github.renvimex.motd.data.prefs.ReplyPrefs;
import io.github.renvimex.motd.data.prefs.SettingsRepository;
import io.github.renvimex.motd.data.repo.BufferRepository;
import io.github.renvimex.motd.data.repo.LinkPreviewRepository;
import io.github.renvimex.motd.data.repo.MessageRepository;
import io.github.renvimex.motd.data.repo.NetworkIgnoreRepository;
import io.github.renvimex.motd.data.sync.HistoryGapFiller;
import io.github.renvimex.motd.data.sync.HistoryPageLoader;
import io.github.renvimex.motd.data.visibility.MessageVisibilityReader;
import io.github.renvimex.motd.dcc.DccTransferController;
import io.github.renvimex.motd.diagnostics.DiagnosticLogger;
import io.github.renvimex.motd.service.ChannelWatch;
import io.github.renvimex.motd.service.ConnectionManager;
import io.github.renvimex.motd.service.ForegroundBufferTracker;
import io.github.renvimex.motd.service.HistoryResyncController;
import io.github.renvimex.motd.service.TypingTracker;
import io.github.renvimex.motd.ui.share.PendingShareStore;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class ChatViewModel_Factory implements Factory<ChatViewModel> {
  // The SavedStateHandle is the androidx key-value store for a view model's saved state. It is
  // fetched on every get(), so each new ChatViewModel receives whatever handle the provider yields
  // at that moment.
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<MessageRepository> messageRepositoryProvider;

  private final Provider<BufferRepository> bufferRepositoryProvider;

  private final Provider<NetworkIdentityDao> networkIdentityDaoProvider;

  private final Provider<DccTransferDao> dccTransferDaoProvider;

  private final Provider<DccTransferController> dccTransferControllerProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<TypingTracker> typingTrackerProvider;

  private final Provider<ForegroundBufferTracker> foregroundBufferTrackerProvider;

  private final Provider<LinkPreviewRepository> linkPreviewRepositoryProvider;

  private final Provider<AudioMetadataRepository> audioMetadataRepositoryProvider;

  private final Provider<AudioPlaybackController> audioPlaybackControllerProvider;

  // The draft, attachment-request and scroll-position store providers come from factories in this
  // package. The attachment-request and scroll-position factories build a new store on each get(),
  // so whether separate view models share one store depends on how the graph wraps those
  // factories.
  private final Provider<ComposerDraftStore> draftStoreProvider;

  private final Provider<PendingShareStore> pendingShareStoreProvider;

  private final Provider<AttachmentRequestStore> attachmentRequestStoreProvider;

  private final Provider<ChatScrollPositionStore> scrollPositionStoreProvider;

  private final Provider<HistoryPageLoader> historyPageLoaderProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<ReplyPrefs> replyPrefsProvider;

  private final Provider<AgentwirePrefs> agentwirePrefsProvider;

  private final Provider<MessageVisibilityReader> visibilityReaderProvider;

  // This provider yields a HistoryResyncController and is passed on as the
  // historyResyncCoordinator argument.
  private final Provider<HistoryResyncController> historyResyncCoordinatorProvider;

  private final Provider<UserDao> userDaoProvider;

  private final Provider<HistoryGapFiller> gapFillerProvider;

  private final Provider<NetworkIgnoreRepository> networkIgnoreRepositoryProvider;

  private final Provider<AvatarController> avatarControllerProvider;

  private final Provider<AccountReminderStore> accountReminderStoreProvider;

  private final Provider<DiagnosticLogger> diagnosticsProvider;

  private final Provider<ChannelWatch> channelWatchProvider;

  private final Provider<ContentPreviewPrefs> contentPreviewPrefsProvider;

  // The constructor is private, so instances come only through create(). It stores each provider
  // without calling it, so no dependency is built until get() runs.
  private ChatViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<MessageRepository> messageRepositoryProvider,
      Provider<BufferRepository> bufferRepositoryProvider,
      Provider<NetworkIdentityDao> networkIdentityDaoProvider,
      Provider<DccTransferDao> dccTransferDaoProvider,
      Provider<DccTransferController> dccTransferControllerProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<TypingTracker> typingTrackerProvider,
      Provider<ForegroundBufferTracker> foregroundBufferTrackerProvider,
      Provider<LinkPreviewRepository> linkPreviewRepositoryProvider,
      Provider<AudioMetadataRepository> audioMetadataRepositoryProvider,
      Provider<AudioPlaybackController> audioPlaybackControllerProvider,
      Provider<ComposerDraftStore> draftStoreProvider,
      Provider<PendingShareStore> pendingShareStoreProvider,
      Provider<AttachmentRequestStore> attachmentRequestStoreProvider,
      Provider<ChatScrollPositionStore> scrollPositionStoreProvider,
      Provider<HistoryPageLoader> historyPageLoaderProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<ReplyPrefs> replyPrefsProvider, Provider<AgentwirePrefs> agentwirePrefsProvider,
      Provider<MessageVisibilityReader> visibilityReaderProvider,
      Provider<HistoryResyncController> historyResyncCoordinatorProvider,
      Provider<UserDao> userDaoProvider, Provider<HistoryGapFiller> gapFillerProvider,
      Provider<NetworkIgnoreRepository> networkIgnoreRepositoryProvider,
      Provider<AvatarController> avatarControllerProvider,
      Provider<AccountReminderStore> accountReminderStoreProvider,
      Provider<DiagnosticLogger> diagnosticsProvider, Provider<ChannelWatch> channelWatchProvider,
      Provider<ContentPreviewPrefs> contentPreviewPrefsProvider) {
    // These are plain assignments with no null checks. A null provider is accepted here and only
    // fails with a NullPointerException later, when get() calls it.
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.messageRepositoryProvider = messageRepositoryProvider;
    this.bufferRepositoryProvider = bufferRepositoryProvider;
    this.networkIdentityDaoProvider = networkIdentityDaoProvider;
    this.dccTransferDaoProvider = dccTransferDaoProvider;
    this.dccTransferControllerProvider = dccTransferControllerProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.typingTrackerProvider = typingTrackerProvider;
    this.foregroundBufferTrackerProvider = foregroundBufferTrackerProvider;
    this.linkPreviewRepositoryProvider = linkPreviewRepositoryProvider;
    this.audioMetadataRepositoryProvider = audioMetadataRepositoryProvider;
    this.audioPlaybackControllerProvider = audioPlaybackControllerProvider;
    this.draftStoreProvider = draftStoreProvider;
    this.pendingShareStoreProvider = pendingShareStoreProvider;
    this.attachmentRequestStoreProvider = attachmentRequestStoreProvider;
    this.scrollPositionStoreProvider = scrollPositionStoreProvider;
    this.historyPageLoaderProvider = historyPageLoaderProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.replyPrefsProvider = replyPrefsProvider;
    this.agentwirePrefsProvider = agentwirePrefsProvider;
    this.visibilityReaderProvider = visibilityReaderProvider;
    this.historyResyncCoordinatorProvider = historyResyncCoordinatorProvider;
    this.userDaoProvider = userDaoProvider;
    this.gapFillerProvider = gapFillerProvider;
    this.networkIgnoreRepositoryProvider = networkIgnoreRepositoryProvider;
    this.avatarControllerProvider = avatarControllerProvider;
    this.accountReminderStoreProvider = accountReminderStoreProvider;
    this.diagnosticsProvider = diagnosticsProvider;
    this.channelWatchProvider = channelWatchProvider;
    this.contentPreviewPrefsProvider = contentPreviewPrefsProvider;
  }

  @Override
  public ChatViewModel get() {
    // Java evaluates the thirty provider calls left to right, so dependencies are resolved in
    // declaration order, starting with the SavedStateHandle and ending with ContentPreviewPrefs.
    // If, for example, the twelfth provider (audio playback) throws, the first eleven have already
    // run, the last eighteen are never called, and no ChatViewModel is created. Nothing is cached,
    // so two get() calls ask every provider twice and construct two separate view models.
    return newInstance(savedStateHandleProvider.get(), messageRepositoryProvider.get(), bufferRepositoryProvider.get(), networkIdentityDaoProvider.get(), dccTransferDaoProvider.get(), dccTransferControllerProvider.get(), connectionManagerProvider.get(), typingTrackerProvider.get(), foregroundBufferTrackerProvider.get(), linkPreviewRepositoryProvider.get(), audioMetadataRepositoryProvider.get(), audioPlaybackControllerProvider.get(), draftStoreProvider.get(), pendingShareStoreProvider.get(), attachmentRequestStoreProvider.get(), scrollPositionStoreProvider.get(), historyPageLoaderProvider.get(), settingsRepositoryProvider.get(), replyPrefsProvider.get(), agentwirePrefsProvider.get(), visibilityReaderProvider.get(), historyResyncCoordinatorProvider.get(), userDaoProvider.get(), gapFillerProvider.get(), networkIgnoreRepositoryProvider.get(), avatarControllerProvider.get(), accountReminderStoreProvider.get(), diagnosticsProvider.get(), channelWatchProvider.get(), contentPreviewPrefsProvider.get());
  }

  // This is the static entry point the graph uses to build the factory. Unlike the no-argument
  // factories in this package, it returns a new factory on each call, because each factory holds
  // its own set of providers.
  public static ChatViewModel_Factory create(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<MessageRepository> messageRepositoryProvider,
      Provider<BufferRepository> bufferRepositoryProvider,
      Provider<NetworkIdentityDao> networkIdentityDaoProvider,
      Provider<DccTransferDao> dccTransferDaoProvider,
      Provider<DccTransferController> dccTransferControllerProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<TypingTracker> typingTrackerProvider,
      Provider<ForegroundBufferTracker> foregroundBufferTrackerProvider,
      Provider<LinkPreviewRepository> linkPreviewRepositoryProvider,
      Provider<AudioMetadataRepository> audioMetadataRepositoryProvider,
      Provider<AudioPlaybackController> audioPlaybackControllerProvider,
      Provider<ComposerDraftStore> draftStoreProvider,
      Provider<PendingShareStore> pendingShareStoreProvider,
      Provider<AttachmentRequestStore> attachmentRequestStoreProvider,
      Provider<ChatScrollPositionStore> scrollPositionStoreProvider,
      Provider<HistoryPageLoader> historyPageLoaderProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<ReplyPrefs> replyPrefsProvider, Provider<AgentwirePrefs> agentwirePrefsProvider,
      Provider<MessageVisibilityReader> visibilityReaderProvider,
      Provider<HistoryResyncController> historyResyncCoordinatorProvider,
      Provider<UserDao> userDaoProvider, Provider<HistoryGapFiller> gapFillerProvider,
      Provider<NetworkIgnoreRepository> networkIgnoreRepositoryProvider,
      Provider<AvatarController> avatarControllerProvider,
      Provider<AccountReminderStore> accountReminderStoreProvider,
      Provider<DiagnosticLogger> diagnosticsProvider, Provider<ChannelWatch> channelWatchProvider,
      Provider<ContentPreviewPrefs> contentPreviewPrefsProvider) {
    // Arguments are passed purely by position. Reordering a parameter in one place means updating
    // the fields, the constructor, get() and newInstance() together, or a dependency ends up in
    // the wrong slot or the code stops compiling.
    return new ChatViewModel_Factory(savedStateHandleProvider, messageRepositoryProvider, bufferRepositoryProvider, networkIdentityDaoProvider, dccTransferDaoProvider, dccTransferControllerProvider, connectionManagerProvider, typingTrackerProvider, foregroundBufferTrackerProvider, linkPreviewRepositoryProvider, audioMetadataRepositoryProvider, audioPlaybackControllerProvider, draftStoreProvider, pendingShareStoreProvider, attachmentRequestStoreProvider, scrollPositionStoreProvider, historyPageLoaderProvider, settingsRepositoryProvider, replyPrefsProvider, agentwirePrefsProvider, visibilityReaderProvider, historyResyncCoordinatorProvider, userDaoProvider, gapFillerProvider, networkIgnoreRepositoryProvider, avatarControllerProvider, accountReminderStoreProvider, diagnosticsProvider, channelWatchProvider, contentPreviewPrefsProvider);
  }

  // Calls the constructor with dependencies that are already built, so code holding every object
  // can skip the providers. get() routes through here too, so both paths construct the view model
  // the same way.
  public static ChatViewModel newInstance(SavedStateHandle savedStateHandle,
      MessageRepository messageRepository, BufferRepository bufferRepository,
      NetworkIdentityDao networkIdentityDao, DccTransferDao dccTransferDao,
      DccTransferController dccTransferController, ConnectionManager connectionManager,
      TypingTracker typingTracker, ForegroundBufferTracker foregroundBufferTracker,
      LinkPreviewRepository linkPreviewRepository,
      AudioMetadataRepository audioMetadataRepository,
      AudioPlaybackController audioPlaybackController, ComposerDraftStore draftStore,
      PendingShareStore pendingShareStore, AttachmentRequestStore attachmentRequestStore,
      ChatScrollPositionStore scrollPositionStore, HistoryPageLoader historyPageLoader,
      SettingsRepository settingsRepository, ReplyPrefs replyPrefs, AgentwirePrefs agentwirePrefs,
      MessageVisibilityReader visibilityReader, HistoryResyncController historyResyncCoordinator,
      UserDao userDao, HistoryGapFiller gapFiller, NetworkIgnoreRepository networkIgnoreRepository,
      AvatarController avatarController, AccountReminderStore accountReminderStore,
      DiagnosticLogger diagnostics, ChannelWatch channelWatch,
      ContentPreviewPrefs contentPreviewPrefs) {
    // The argument list follows the ChatViewModel constructor order. Adding a dependency means
    // adding a field, a constructor parameter, a provider call in get(), and a parameter in both
    // create() and newInstance().
    return new ChatViewModel(savedStateHandle, messageRepository, bufferRepository, networkIdentityDao, dccTransferDao, dccTransferController, connectionManager, typingTracker, foregroundBufferTracker, linkPreviewRepository, audioMetadataRepository, audioPlaybackController, draftStore, pendingShareStore, attachmentRequestStore, scrollPositionStore, historyPageLoader, settingsRepository, replyPrefs, agentwirePrefs, visibilityReader, historyResyncCoordinator, userDao, gapFiller, networkIgnoreRepository, avatarController, accountReminderStore, diagnostics, channelWatch, contentPreviewPrefs);
  }
}
