package io.github.renvimex.motd.ui.channelinfo

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.renvimex.motd.avatar.AvatarController
import io.github.renvimex.motd.data.db.NetworkIdentityDao
import io.github.renvimex.motd.data.db.UserDao
import io.github.renvimex.motd.data.prefs.SettingsRepository
import io.github.renvimex.motd.data.repo.BufferRepository
import io.github.renvimex.motd.data.repo.NetworkIgnoreRepository
import io.github.renvimex.motd.di.AppClock
import io.github.renvimex.motd.service.ChannelWatch
import io.github.renvimex.motd.service.ConnectionManager
import io.github.renvimex.motd.ui.chat.ComposerDraftStore
import javax.inject.Inject

@HiltViewModel
class ChannelInfoViewModel @Inject constructor(
    private val bufferRepository: BufferRepository,
    private val connectionManager: ConnectionManager,
    private val draftStore: ComposerDraftStore,
    private val settingsRepository: SettingsRepository,
    private val userDao: UserDao,
    private val networkIdentityDao: NetworkIdentityDao,
    private val networkIgnoreRepository: NetworkIgnoreRepository,
    private val avatarController: AvatarController,
    private val channelWatch: ChannelWatch,
    private val clock: AppClock,
) : ViewModel()
