package io.github.renvimex.motd.ui.settings

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.renvimex.motd.data.prefs.SettingsRepository
import io.github.renvimex.motd.data.repo.BufferRepository
import io.github.renvimex.motd.data.repo.NetworkRepository
import io.github.renvimex.motd.di.AppClock
import io.github.renvimex.motd.service.NotificationSettings
import javax.inject.Inject

@HiltViewModel
class NotificationSettingsViewModel @Inject constructor(
    private val notificationSettings: NotificationSettings,
    private val networkRepository: NetworkRepository,
    private val bufferRepository: BufferRepository,
    private val settingsRepository: SettingsRepository,
    private val clock: AppClock,
) : ViewModel()
