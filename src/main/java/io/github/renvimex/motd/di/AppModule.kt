/*
 * Maps each app-wide interface to the class Hilt hands out for it. A constructor that asks for
 * ConnectionManager, MessageRepository or any other listed interface therefore receives the paired
 * implementation. The module is installed in the singleton component, so all of these bindings can
 * be injected anywhere in the app. The implementations are built through their own injectable
 * constructors, and only the companion's single @Provides method constructs a value by hand.
 * Deleting a line makes the build fail for every class that injects that interface.
 */
package io.github.renvimex.motd.di

import dagger.Binds
import dagger.Module
import dagger.Provides
import io.github.renvimex.motd.bouncer.BouncerServSessionProvider
import io.github.renvimex.motd.bouncer.ConnectionBouncerServSessionProvider
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import io.github.renvimex.motd.ai.SpeechModelRuntime
import io.github.renvimex.motd.ai.WhisperSpeechModelRuntime
import io.github.renvimex.motd.attachment.AttachmentPrefs
import io.github.renvimex.motd.attachment.AttachmentPrefsImpl
import io.github.renvimex.motd.attachment.AttachmentUploader
import io.github.renvimex.motd.attachment.AttachmentUploaderImpl
import io.github.renvimex.motd.audio.AndroidVoiceRecorder
import io.github.renvimex.motd.audio.AudioMetadataRepository
import io.github.renvimex.motd.audio.AudioMetadataRepositoryImpl
import io.github.renvimex.motd.audio.AudioPlaybackController
import io.github.renvimex.motd.audio.AudioPlaybackControllerImpl
import io.github.renvimex.motd.audio.VoiceRecorder
import io.github.renvimex.motd.dcc.DccTransferController
import io.github.renvimex.motd.dcc.DccTransferControllerImpl
import io.github.renvimex.motd.data.prefs.AccountReminderStore
import io.github.renvimex.motd.data.prefs.AppearancePrefs
import io.github.renvimex.motd.data.prefs.AppearancePrefsImpl
import io.github.renvimex.motd.data.prefs.DataStoreSettingsRepository
import io.github.renvimex.motd.data.prefs.GlobalFeedPrefs
import io.github.renvimex.motd.data.prefs.GlobalFeedPrefsImpl
import io.github.renvimex.motd.data.prefs.InviteEnrollmentCleanup
import io.github.renvimex.motd.data.prefs.InviteEnrollmentStore
import io.github.renvimex.motd.data.prefs.SettingsRepository
import io.github.renvimex.motd.data.repo.BufferRepository
import io.github.renvimex.motd.data.repo.BufferRepositoryImpl
import io.github.renvimex.motd.data.repo.GlobalFeedRepository
import io.github.renvimex.motd.data.repo.GlobalFeedRepositoryImpl
import io.github.renvimex.motd.data.repo.LinkPreviewFetchPolicy
import io.github.renvimex.motd.data.repo.LinkPreviewRepository
import io.github.renvimex.motd.data.repo.LinkPreviewRepositoryImpl
import io.github.renvimex.motd.data.repo.MessageRepository
import io.github.renvimex.motd.data.repo.MessageRepositoryImpl
import io.github.renvimex.motd.data.repo.NetworkIgnoreRepository
import io.github.renvimex.motd.data.repo.NetworkIgnoreRepositoryImpl
import io.github.renvimex.motd.data.repo.NetworkRepository
import io.github.renvimex.motd.data.repo.NetworkRepositoryImpl
import io.github.renvimex.motd.data.repo.SearchRepository
import io.github.renvimex.motd.data.repo.SearchRepositoryImpl
import io.github.renvimex.motd.data.sync.ChatSoundPlayer
import io.github.renvimex.motd.data.sync.HistoryGapFillCoordinator
import io.github.renvimex.motd.data.sync.HistoryGapFiller
import io.github.renvimex.motd.data.sync.HistoryPruner
import io.github.renvimex.motd.data.sync.HistoryPrunerImpl
import io.github.renvimex.motd.data.sync.MessageNotifier
import io.github.renvimex.motd.diagnostics.DiagnosticLogger
import io.github.renvimex.motd.diagnostics.FileDiagnosticLogger
import io.github.renvimex.motd.gesture.GesturePrefs
import io.github.renvimex.motd.gesture.GesturePrefsImpl
import io.github.renvimex.motd.push.DataStorePushHealthStore
import io.github.renvimex.motd.push.PushHealthStore
import io.github.renvimex.motd.push.UnifiedPushApi
import io.github.renvimex.motd.push.UnifiedPushApiImpl
import io.github.renvimex.motd.service.AndroidChatSoundPlayer
import io.github.renvimex.motd.service.AppVisibility
import io.github.renvimex.motd.service.ChannelCloseCoordinator
import io.github.renvimex.motd.service.ChannelWatch
import io.github.renvimex.motd.service.ChannelWatchImpl
import io.github.renvimex.motd.service.ConnectionManager
import io.github.renvimex.motd.service.ConnectionManagerImpl
import io.github.renvimex.motd.service.ForegroundBufferTracker
import io.github.renvimex.motd.service.HistoryResyncController
import io.github.renvimex.motd.service.HistoryResyncCoordinator
import io.github.renvimex.motd.service.MotdNotifications
import io.github.renvimex.motd.service.NotificationSettings
import io.github.renvimex.motd.service.NotificationSettingsImpl
import io.github.renvimex.motd.service.PendingChannelCloseCoordinator
import io.github.renvimex.motd.service.ReadMarkerRepository
import io.github.renvimex.motd.service.ReadMarkerSnapshotter
import io.github.renvimex.motd.ui.onboarding.ConnectionManagerOnboardingBouncerOperations
import io.github.renvimex.motd.ui.onboarding.OnboardingBouncerOperations

@Module
@InstallIn(SingletonComponent::class)
internal abstract class AppModule {
    /**
     * IrcModule also exposes ConnectionManagerImpl as IrcEventSink, and the two interfaces reach
     * the same object only if ConnectionManagerImpl itself is scoped.
     */
    @Binds abstract fun connectionManager(impl: ConnectionManagerImpl): ConnectionManager
    @Binds abstract fun networkRepository(impl: NetworkRepositoryImpl): NetworkRepository
    /**
     * Every DiagnosticLogger request gets the one file-backed logger, which drops records while
     * its persisted toggle is off.
     */
    @Binds abstract fun diagnosticLogger(impl: FileDiagnosticLogger): DiagnosticLogger
    @Binds abstract fun bufferRepository(impl: BufferRepositoryImpl): BufferRepository
    /**
     * ForegroundBufferTrackerImpl is a singleton in this package, so every class that sets or
     * observes the foreground buffer id shares one flow.
     */
    @Binds abstract fun foregroundBufferTracker(impl: ForegroundBufferTrackerImpl): ForegroundBufferTracker
    @Binds abstract fun pushHealthStore(impl: DataStorePushHealthStore): PushHealthStore
    @Binds abstract fun audioPlaybackController(impl: AudioPlaybackControllerImpl): AudioPlaybackController
    @Binds abstract fun attachmentPrefs(impl: AttachmentPrefsImpl): AttachmentPrefs
    @Binds abstract fun networkIgnoreRepository(impl: NetworkIgnoreRepositoryImpl): NetworkIgnoreRepository
    @Binds abstract fun gesturePrefs(impl: GesturePrefsImpl): GesturePrefs
    @Binds abstract fun unifiedPushApi(impl: UnifiedPushApiImpl): UnifiedPushApi
    @Binds abstract fun messageRepository(impl: MessageRepositoryImpl): MessageRepository
    @Binds abstract fun globalFeedRepository(impl: GlobalFeedRepositoryImpl): GlobalFeedRepository
    @Binds abstract fun channelWatch(impl: ChannelWatchImpl): ChannelWatch
    @Binds abstract fun voiceRecorder(impl: AndroidVoiceRecorder): VoiceRecorder
    /**
     * Every SpeechModelRuntime injection gets WhisperSpeechModelRuntime, so changing the speech
     * engine means changing only this line.
     */
    @Binds abstract fun speechModelRuntime(impl: WhisperSpeechModelRuntime): SpeechModelRuntime
    @Binds abstract fun searchRepository(impl: SearchRepositoryImpl): SearchRepository
    @Binds abstract fun bouncerServSessionProvider(impl: ConnectionBouncerServSessionProvider): BouncerServSessionProvider
    /**
     * Onboarding reaches bouncer operations through ConnectionManagerOnboardingBouncerOperations
     * rather than through ConnectionManager directly.
     */
    @Binds abstract fun onboardingBouncerOperations(impl: ConnectionManagerOnboardingBouncerOperations): OnboardingBouncerOperations
    @Binds abstract fun notificationSettings(impl: NotificationSettingsImpl): NotificationSettings
    @Binds abstract fun linkPreviewRepository(impl: LinkPreviewRepositoryImpl): LinkPreviewRepository
    @Binds abstract fun chatSoundPlayer(impl: AndroidChatSoundPlayer): ChatSoundPlayer
    @Binds abstract fun channelCloseCoordinator(impl: PendingChannelCloseCoordinator): ChannelCloseCoordinator
    @Binds abstract fun audioMetadataRepository(impl: AudioMetadataRepositoryImpl): AudioMetadataRepository
    @Binds abstract fun attachmentUploader(impl: AttachmentUploaderImpl): AttachmentUploader
    @Binds abstract fun historyPruner(impl: HistoryPrunerImpl): HistoryPruner
    /**
     * One AppVisibilityImpl serves all readers. Its flag changes only after it is added as an
     * observer to a lifecycle, because onStart and onStop are its only writers.
     */
    @Binds abstract fun appVisibility(impl: AppVisibilityImpl): AppVisibility
    @Binds abstract fun settingsRepository(impl: DataStoreSettingsRepository): SettingsRepository
    /**
     * Classes that read time through AppClock get System.currentTimeMillis from the singleton
     * SystemAppClock.
     */
    @Binds abstract fun appClock(impl: SystemAppClock): AppClock
    @Binds abstract fun dccTransferController(impl: DccTransferControllerImpl): DccTransferController
    @Binds abstract fun appearancePrefs(impl: AppearancePrefsImpl): AppearancePrefs
    @Binds abstract fun globalFeedPrefs(impl: GlobalFeedPrefsImpl): GlobalFeedPrefs
    /**
     * InviteEnrollmentStore backs both AccountReminderStore and InviteEnrollmentCleanup. The two
     * views share state only if InviteEnrollmentStore is scoped, since these lines add no scope.
     */
    @Binds abstract fun accountReminderStore(impl: InviteEnrollmentStore): AccountReminderStore
    @Binds abstract fun inviteEnrollmentCleanup(impl: InviteEnrollmentStore): InviteEnrollmentCleanup
    /**
     * The next four interfaces are implemented by coordinator, repository and notification
     * classes, so their implementation names do not follow the interface names.
     */
    @Binds abstract fun historyResyncController(impl: HistoryResyncCoordinator): HistoryResyncController
    @Binds abstract fun historyGapFiller(impl: HistoryGapFillCoordinator): HistoryGapFiller
    @Binds abstract fun readMarkerSnapshotter(impl: ReadMarkerRepository): ReadMarkerSnapshotter
    @Binds abstract fun messageNotifier(impl: MotdNotifications): MessageNotifier

    companion object {
        /**
         * Unscoped, so each injection point receives a fresh LinkPreviewFetchPolicy built with its
         * default constructor arguments.
         */
        @Provides fun linkPreviewFetchPolicy(): LinkPreviewFetchPolicy = LinkPreviewFetchPolicy()
    }
}
