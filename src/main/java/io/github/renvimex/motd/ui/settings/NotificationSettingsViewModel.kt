/*
 * Builds the notification settings screen state by combining the stored notification settings, the
 * network list, the chat list and the set of joined channel ids. Each network gets its own
 * override or the global mode, and each channel gets the mode resolved for it at the current time.
 * The setters pass straight through to NotificationSettings.
 */
package io.github.renvimex.motd.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.renvimex.motd.data.db.BufferType
import io.github.renvimex.motd.data.db.NetworkEntity
import io.github.renvimex.motd.data.prefs.SettingsRepository
import io.github.renvimex.motd.data.repo.BufferRepository
import io.github.renvimex.motd.data.repo.NetworkRepository
import io.github.renvimex.motd.di.AppClock
import io.github.renvimex.motd.service.NotificationConfig
import io.github.renvimex.motd.service.NotificationMode
import io.github.renvimex.motd.service.NotificationScope
import io.github.renvimex.motd.service.NotificationSettings
import io.github.renvimex.motd.service.NotificationSettingsState
import io.github.renvimex.motd.ui.components.ChannelNotificationPresentation
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

data class NotificationSettingsUiState(
    val available: Boolean = false,
    val failed: Boolean = false,
    val global: NotificationMode = NotificationMode.MENTIONS,
    val servers: List<Pair<NetworkEntity, ChannelNotificationPresentation>> = emptyList(),
    val channels: List<ChannelNotificationUi> = emptyList(),
)

@OptIn(ExperimentalCoroutinesApi::class)
@HiltViewModel
class NotificationSettingsViewModel @Inject constructor(
    private val notificationSettings: NotificationSettings,
    private val networkRepository: NetworkRepository,
    private val bufferRepository: BufferRepository,
    private val settingsRepository: SettingsRepository,
    private val clock: AppClock,
) : ViewModel() {
    private val networks = networkRepository.observeNetworks()
    /**
     * Resubscribed whenever the network list changes. An empty list maps straight to an empty set,
     * because combine over no flows would supply no value to the outer combine.
     */
    private val joined = networks.flatMapLatest { list ->
        if (list.isEmpty()) flowOf(emptySet()) else combine(list.map { bufferRepository.observeJoinedChannels(it.id) }) { rows -> rows.flatMap { it.map { r -> r.bufferId } }.toSet() }
    }

    val state: StateFlow<NotificationSettingsUiState> =
        combine(notificationSettings.state, networks, bufferRepository.observeChatList(), joined) { settings, nets, rows, joinedIds ->
            val config = (settings as? NotificationSettingsState.Ready)?.config ?: NotificationConfig()
            // Read once per emission, so resolution uses the time of the latest upstream change,
            // not a running clock.
            val now = clock.nowMillis()
            NotificationSettingsUiState(
                available = settings is NotificationSettingsState.Ready,
                failed = settings is NotificationSettingsState.Unavailable,
                global = config.mode,
                servers = nets.map { it to ChannelNotificationPresentation(config.servers[it.id] ?: config.mode, it.id !in config.servers) },
                channels = rows.filter { it.type == BufferType.CHANNEL }.map { row ->
                    val resolved = config.resolve(row.networkId, row.bufferId, now)
                    // Marked as inherited whenever the resolved mode came from anywhere but the
                    // channel itself; the last flag is set when resolution found a watch.
                    val presentation = ChannelNotificationPresentation(resolved.mode, resolved.source != NotificationScope.CHANNEL, resolved.watch != null)
                    // Each channel also carries whether its buffer is joined and whether it is
                    // archived.
                    ChannelNotificationUi(row.bufferId, row.networkId, row.displayName, row.bufferId in joinedIds, row.archived, presentation)
                },
            )
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), NotificationSettingsUiState())

    /**
     * Each setter launches in viewModelScope and returns its Job.
     */
    fun setGlobal(mode: NotificationMode) = viewModelScope.launch { notificationSettings.setGlobal(mode) }

    fun setServer(networkId: Long, mode: NotificationMode) = viewModelScope.launch { notificationSettings.setServer(networkId, mode) }

    fun setChannel(bufferId: Long, mode: NotificationMode) = viewModelScope.launch { notificationSettings.setChannel(bufferId, mode) }

    /**
     * Asks NotificationSettings to load again; the retry row stays while its state remains
     * Unavailable.
     */
    fun retryLoad() = viewModelScope.launch { notificationSettings.retryLoad() }
}
