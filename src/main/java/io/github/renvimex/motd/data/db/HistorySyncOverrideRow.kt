/*
 * Holds a room id with its optional history sync mode override; null means none.
 */
package io.github.renvimex.motd.data.db

import io.github.renvimex.motd.data.prefs.HistorySyncMode

data class HistorySyncOverrideRow(
    val roomId: Long,
    val historySyncModeOverride: HistorySyncMode?,
)
