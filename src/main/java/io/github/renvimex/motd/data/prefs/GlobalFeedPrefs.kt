/*
 * Exposes an on/off flag as a flow, with a suspending setter.
 */
package io.github.renvimex.motd.data.prefs

import kotlinx.coroutines.flow.Flow

interface GlobalFeedPrefs {
    val enabled: Flow<Boolean>

    suspend fun setEnabled(enabled: Boolean)
}
