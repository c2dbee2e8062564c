/*
 * Holds a room's gap id with its optional history sync mode override; null means no override.
 */
package io.github.renvimex.motd.data.db

import io.github.renvimex.motd.data.prefs.HistorySyncMode

data class HistorySyncGapRow(
    val roomId: Long,
    val gapId: Long,
    val historySyncModeOverride: HistorySyncMode?,
)
