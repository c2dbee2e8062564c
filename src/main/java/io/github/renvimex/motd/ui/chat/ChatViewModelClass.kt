package io.github.renvimex.motd.ui.chat

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.renvimex.motd.agentwire.AgentwirePrefs
import io.github.renvimex.motd.audio.AudioMetadataRepository
import io.github.renvimex.motd.audio.AudioPlaybackController
import io.github.renvimex.motd.avatar.AvatarController
import io.github.renvimex.motd.data.db.DccTransferDao
import io.github.renvimex.motd.data.db.NetworkIdentityDao
import io.github.renvimex.motd.data.db.UserDao
import io.github.renvimex.motd.data.prefs.AccountReminderStore
import io.github.renvimex.motd.data.prefs.ContentPreviewPrefs
import io.github.renvimex.motd.data.prefs.ReplyPrefs
import io.github.renvimex.motd.data.prefs.SettingsRepository
import io.github.renvimex.motd.data.repo.BufferRepository
import io.github.renvimex.motd.data.repo.LinkPreviewRepository
import io.github.renvimex.motd.data.repo.MessageRepository
import io.github.renvimex.motd.data.repo.NetworkIgnoreRepository
import io.github.renvimex.motd.data.sync.HistoryGapFiller
import io.github.renvimex.motd.data.sync.HistoryPageLoader
import io.github.renvimex.motd.data.visibility.MessageVisibilityReader
import io.github.renvimex.motd.dcc.DccTransferController
import io.github.renvimex.motd.diagnostics.DiagnosticLogger
import io.github.renvimex.motd.service.ChannelWatch
import io.github.renvimex.motd.service.ConnectionManager
import io.github.renvimex.motd.service.ForegroundBufferTracker
import io.github.renvimex.motd.service.HistoryResyncController
import io.github.renvimex.motd.service.TypingTracker
import io.github.renvimex.motd.ui.share.PendingShareStore
import javax.inject.Inject

@HiltViewModel
class ChatViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    private val messageRepository: MessageRepository,
    private val bufferRepository: BufferRepository,
    private val networkIdentityDao: NetworkIdentityDao,
    private val dccTransferDao: DccTransferDao,
    private val dccTransferController: DccTransferController,
    private val connectionManager: ConnectionManager,
    private val typingTracker: TypingTracker,
    private val foregroundBufferTracker: ForegroundBufferTracker,
    private val linkPreviewRepository: LinkPreviewRepository,
    private val audioMetadataRepository: AudioMetadataRepository,
    private val audioPlaybackController: AudioPlaybackController,
    private val draftStore: ComposerDraftStore,
    private val pendingShareStore: PendingShareStore,
    private val attachmentRequestStore: AttachmentRequestStore,
    private val scrollPositionStore: ChatScrollPositionStore,
    private val historyPageLoader: HistoryPageLoader,
    private val settingsRepository: SettingsRepository,
    private val replyPrefs: ReplyPrefs,
    private val agentwirePrefs: AgentwirePrefs,
    private val visibilityReader: MessageVisibilityReader,
    private val historyResyncCoordinator: HistoryResyncController,
    private val userDao: UserDao,
    private val gapFiller: HistoryGapFiller,
    private val networkIgnoreRepository: NetworkIgnoreRepository,
    private val avatarController: AvatarController,
    private val accountReminderStore: AccountReminderStore,
    private val diagnostics: DiagnosticLogger,
    private val channelWatch: ChannelWatch,
    private val contentPreviewPrefs: ContentPreviewPrefs,
) : ViewModel()
