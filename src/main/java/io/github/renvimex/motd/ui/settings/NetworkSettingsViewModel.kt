package io.github.renvimex.motd.ui.settings

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.renvimex.motd.avatar.AvatarController
import io.github.renvimex.motd.avatar.AvatarPrefs
import io.github.renvimex.motd.data.db.HistoryPruneDao
import io.github.renvimex.motd.data.prefs.BouncerKindPrefs
import io.github.renvimex.motd.data.prefs.PresetEnrollmentPrefs
import io.github.renvimex.motd.data.repo.NetworkRepository
import io.github.renvimex.motd.data.sync.HistoryWindowFetcher
import io.github.renvimex.motd.service.ConnectionManager
import javax.inject.Inject

@HiltViewModel
class NetworkSettingsViewModel @Inject constructor(
    private val networkRepository: NetworkRepository,
    private val connectionManager: ConnectionManager,
    private val presetEnrollmentPrefs: PresetEnrollmentPrefs,
    private val avatarPrefs: AvatarPrefs,
    private val avatarController: AvatarController,
    private val bouncerKindPrefs: BouncerKindPrefs,
    private val historyPruneDao: HistoryPruneDao,
    private val windowFetcher: HistoryWindowFetcher,
) : ViewModel()
