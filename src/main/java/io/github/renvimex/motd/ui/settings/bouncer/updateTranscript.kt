/*
 * Replaces the transcript in state with entries copied field by field from database rows.
 */
package io.github.renvimex.motd.ui.settings.bouncer

import io.github.renvimex.motd.data.db.BouncerTranscriptRow

import kotlinx.coroutines.flow.update

internal fun BouncerNetworksViewModel.updateTranscript(rows: List<BouncerTranscriptRow>) {
    _state.update {
        // The rows are reversed before mapping, so rows [a, b, c] become entries [c, b, a].
        it.copy(
            transcript = rows.asReversed().map { row ->
                BouncerTranscriptEntry(
                    sender = row.sender,
                    text = row.text,
                    serverTime = row.serverTime,
                    isSelf = row.isSelf,
                )
            },
        )
    }
}
