package io.github.renvimex.motd.ui.chat

import io.github.renvimex.motd.ui.components.HistoryGapState

/**
 * A history gap seam, identified by its gap id, together with its current state.
 */
internal data class RowSeam(
    val gapId: Long,
    val state: HistoryGapState,
)
