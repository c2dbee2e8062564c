package io.github.renvimex.motd.ui.chatlist

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.renvimex.motd.data.prefs.GlobalFeedPrefs
import io.github.renvimex.motd.data.prefs.OnboardingPrefs
import io.github.renvimex.motd.data.prefs.SettingsRepository
import io.github.renvimex.motd.data.repo.BufferRepository
import io.github.renvimex.motd.data.repo.ChatFolderRepository
import io.github.renvimex.motd.data.repo.NetworkRepository
import io.github.renvimex.motd.dickord.DickordLabsPrefs
import io.github.renvimex.motd.service.AppVisibility
import io.github.renvimex.motd.service.ChannelCloseCoordinator
import io.github.renvimex.motd.service.ConnectionManager
import io.github.renvimex.motd.service.HistoryResyncController
import io.github.renvimex.motd.service.ReadMarkerSnapshotter
import javax.inject.Inject

@HiltViewModel
class ChatListViewModel @Inject constructor(
    private val bufferRepository: BufferRepository,
    private val chatFolders: ChatFolderRepository,
    private val networkRepository: NetworkRepository,
    internal val connectionManager: ConnectionManager,
    private val historyResync: HistoryResyncController,
    private val channelCloseCoordinator: ChannelCloseCoordinator,
    internal val readMarkerRepository: ReadMarkerSnapshotter,
    private val settingsRepository: SettingsRepository,
    private val onboardingPrefs: OnboardingPrefs,
    private val globalFeedPrefs: GlobalFeedPrefs,
    private val dickordLabsPrefs: DickordLabsPrefs,
    private val savedStateHandle: SavedStateHandle,
    private val appVisibility: AppVisibility,
) : ViewModel()
