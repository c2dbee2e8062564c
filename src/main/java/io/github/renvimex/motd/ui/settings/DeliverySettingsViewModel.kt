/*
 * Connects the delivery screen to the stored delivery mode and to the push distributor's
 * availability, exposing both as StateFlows with defaults until their sources emit. Mode changes
 * are written through the settings repository. Activating push starts the distributor first and
 * then records push as the mode.
 */
package io.github.renvimex.motd.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.renvimex.motd.data.prefs.SettingsRepository
import io.github.renvimex.motd.push.PushDistributorController
import io.github.renvimex.motd.service.DeliveryMode
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class DeliverySettingsViewModel @Inject constructor(
    private val settingsRepository: SettingsRepository,
    private val pushAvailability: PushAvailabilityProvider,
    private val pushDistributorController: PushDistributorController,
) : ViewModel() {
    /**
     * Until the settings emit, the screen shows the socket as the mode.
     */
    val mode: StateFlow<DeliveryMode> =
        settingsRepository.settings.map { it.deliveryMode }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), DeliveryMode.PERSISTENT_SOCKET)
    val availability: StateFlow<PushAvailability> =
        pushDistributorController.availability().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), PushAvailability())

    fun selectMode(mode: DeliveryMode) = viewModelScope.launch { settingsRepository.update { it.copy(deliveryMode = mode) } }

    /**
     * selectMode only launches the write, so this returns right after activate without waiting for
     * the mode to be stored.
     */
    fun activatePush() {
        pushDistributorController.activate()
        selectMode(DeliveryMode.UNIFIED_PUSH)
    }

    fun refreshNotificationPermission() = pushAvailability.refreshNotificationPermission()
}
