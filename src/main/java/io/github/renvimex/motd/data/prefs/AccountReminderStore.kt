/*
 * Exposes the network ids that have account reminders as a Flow of sets, with a suspend setter
 * that turns one network's reminder on or off.
 */
package io.github.renvimex.motd.data.prefs

import kotlinx.coroutines.flow.Flow

interface AccountReminderStore {
    val accountReminders: Flow<Set<Long>>

    suspend fun setAccountReminder(
        networkId: Long,
        enabled: Boolean,
    )
}
