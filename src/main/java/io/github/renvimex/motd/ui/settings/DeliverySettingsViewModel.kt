package io.github.renvimex.motd.ui.settings

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.renvimex.motd.data.prefs.SettingsRepository
import io.github.renvimex.motd.push.PushDistributorController
import javax.inject.Inject

@HiltViewModel
class DeliverySettingsViewModel @Inject constructor(
    private val settingsRepository: SettingsRepository,
    private val pushAvailability: PushAvailabilityProvider,
    private val pushDistributorController: PushDistributorController,
) : ViewModel()
