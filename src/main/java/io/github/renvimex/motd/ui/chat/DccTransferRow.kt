/*
 * Renders one DCC file transfer as a list item: protocol, direction and peer nick above the
 * filename, then a status line, a progress bar while active, and a row of action buttons. The
 * status line and buttons are computed from the transfer's state and direction. A button also
 * needs its callback to be non-null, so callers hide an action by passing null.
 */
package io.github.renvimex.motd.ui.chat

import android.text.format.Formatter
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ListItem
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.github.renvimex.motd.R
import io.github.renvimex.motd.data.db.DccDirection
import io.github.renvimex.motd.data.db.DccTransferEntity
import io.github.renvimex.motd.data.db.DccTransferProtocol
import io.github.renvimex.motd.data.db.DccTransferState

/**
 * Each transfer state maps to a label resource. A state with no entry here is left out of the
 * status line by the listOfNotNull below, rather than causing an error.
 */
private val stateNames = mapOf(
    DccTransferState.OFFERED to R.string.dcc_state_offered, DccTransferState.ACCEPTING to R.string.dcc_state_accepting,
    DccTransferState.ACTIVE to R.string.dcc_state_active, DccTransferState.COMPLETED to R.string.dcc_state_completed,
    DccTransferState.PARTIAL to R.string.dcc_state_partial, DccTransferState.FAILED to R.string.dcc_state_failed,
    DccTransferState.REJECTED to R.string.dcc_state_rejected, DccTransferState.EXPIRED to R.string.dcc_state_expired,
    DccTransferState.REMOVED to R.string.dcc_state_removed,
)

/** A DCC transfer: file, peer and direction, state and progress; an offer to us can be accepted or rejected, a finished one's record removed. */
@Composable
internal fun DccTransferRow(t: DccTransferEntity, onAccept: (() -> Unit)?, onReject: (() -> Unit)?, onRemove: (() -> Unit)? = null) {
    val context = LocalContext.current
    // Null when the total size is unknown, and then the "transferred / total" part of the status
    // line is left out entirely.
    val size = t.sizeBytes?.let { Formatter.formatShortFileSize(context, it) }
    ListItem(
        headlineContent = { Text(t.displayFilename) },
        modifier = Modifier.testTag("dcc_${t.id}"),
        overlineContent = {
            Text(listOf(stringResource(if (t.protocol == DccTransferProtocol.SSEND) R.string.dcc_protocol_ssend else R.string.dcc_protocol_send),
                stringResource(if (t.direction == DccDirection.INCOMING) R.string.dcc_direction_incoming else R.string.dcc_direction_outgoing), t.peerNick).joinToString(" · "))
        },
        supportingContent = {
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                // Joins state, byte counts and error with " · ", skipping null parts. With no
                // known size and no error, only the state label shows.
                Text(listOfNotNull(stateNames[t.state]?.let { stringResource(it) }, size?.let { "${Formatter.formatShortFileSize(context, t.bytesTransferred)} / $it" }, t.error).joinToString(" · "))
                if (t.state == DccTransferState.ACTIVE) {
                    val total = t.sizeBytes
                    // The bar is determinate only when the total is known and positive, which also
                    // avoids dividing by zero. Otherwise an indeterminate bar shows activity
                    // without a fraction.
                    if (total != null && total > 0) LinearProgressIndicator({ t.bytesTransferred.toFloat() / total }, Modifier.fillMaxWidth()) else LinearProgressIndicator(Modifier.fillMaxWidth())
                }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Accept shows for incoming transfers that are OFFERED, PARTIAL or FAILED, not
                    // only for fresh offers.
                    val open = t.direction == DccDirection.INCOMING && t.state in setOf(DccTransferState.OFFERED, DccTransferState.PARTIAL, DccTransferState.FAILED)
                    if (open && onAccept != null) OutlinedButton(onClick = onAccept) { Text(stringResource(R.string.dcc_accept)) }
                    // Reject is narrower than Accept: it appears only for an incoming transfer
                    // still in the OFFERED state.
                    if (t.state == DccTransferState.OFFERED && t.direction == DccDirection.INCOMING && onReject != null) OutlinedButton(onClick = onReject) { Text(stringResource(R.string.dcc_reject)) }
                    // Remove is hidden while a transfer is ACCEPTING or ACTIVE. Because onRemove
                    // defaults to null, callers that omit it, such as the timeline, never show
                    // this button.
                    if (t.state !in setOf(DccTransferState.ACCEPTING, DccTransferState.ACTIVE) && onRemove != null) OutlinedButton(onClick = onRemove) { Text(stringResource(R.string.dcc_remove_record)) }
                }
            }
        },
    )
}
