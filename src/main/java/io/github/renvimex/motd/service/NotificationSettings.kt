/*
 * Declares a suspending contract for reading and changing notification modes at global, server and
 * channel level and for channel watches, with current settings exposed as a StateFlow. Noop is a
 * stand-alone implementation whose state stays Ready and whose setters all report failure.
 */
package io.github.renvimex.motd.service

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

interface NotificationSettings {
    val state: StateFlow<NotificationSettingsState>

    suspend fun resolve(networkId: Long, bufferId: Long): ResolvedNotificationSettings

    suspend fun retryLoad(): Boolean

    suspend fun setGlobal(mode: NotificationMode): Boolean

    suspend fun setServer(networkId: Long, mode: NotificationMode): Boolean

    suspend fun setChannel(bufferId: Long, mode: NotificationMode): Boolean

    suspend fun startWatch(bufferId: Long, durationMs: Long?): Boolean

    suspend fun stopWatch(bufferId: Long): Boolean

    /**
     * Every Boolean method here returns false, so callers get a Ready state in which no change is
     * ever applied.
     */
    object Noop : NotificationSettings {
        /**
         * No method writes to this flow, so it always holds Ready with a default
         * NotificationConfig.
         */
        override val state: StateFlow<NotificationSettingsState> =
            MutableStateFlow<NotificationSettingsState>(NotificationSettingsState.Ready(NotificationConfig()))

        /**
         * Both ids are ignored, so every buffer resolves to MENTIONS at GLOBAL scope with a null
         * last field.
         */
        override suspend fun resolve(networkId: Long, bufferId: Long): ResolvedNotificationSettings =
            ResolvedNotificationSettings(NotificationMode.MENTIONS, NotificationScope.GLOBAL, null)

        override suspend fun retryLoad(): Boolean = false

        override suspend fun setGlobal(mode: NotificationMode): Boolean = false

        override suspend fun setServer(networkId: Long, mode: NotificationMode): Boolean = false

        override suspend fun setChannel(bufferId: Long, mode: NotificationMode): Boolean = false

        override suspend fun startWatch(bufferId: Long, durationMs: Long?): Boolean = false

        override suspend fun stopWatch(bufferId: Long): Boolean = false
    }
}
