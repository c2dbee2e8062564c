package io.github.renvimex.motd.ui.chat

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect

/**
 * Mutable geometry captured while a launched composer echo travels into its
 * real timeline row. Every position is live state so changes mid-flight are
 * observed.
 *
 *  - [hostOrigin]: the chat host's origin, subtracted by [local].
 *  - [composerField]: the live composer field rect — where the ghost launches.
 *  - [composerTextOrigin]: where the echo's text begins inside the field.
 *  - [landingRow]: the landing row's event id and bounds.
 *  - [ghostHeight]: the flying ghost's height.
 *  - [launchFieldHeight]: the composer field's height at launch; the shrink
 *    is measured as this minus the live field height.
 */
class SendFlightAnchors {
    /**
     * Mirror-state fields are Compose state, so readers recompose when a value changes mid-flight.
     */
    var hostOrigin by mutableStateOf(Offset.Zero)
    var composerField by mutableStateOf<Rect?>(null)
    var composerTextOrigin by mutableStateOf<Offset?>(null)
    var landingRow by mutableStateOf<Pair<Long, Rect>?>(null)
    var ghostHeight by mutableStateOf(0f)
    var launchFieldHeight by mutableStateOf(0f)

    /**
     * Never negative: a field that grew since launch yields 0, and no live field also yields 0.
     * Launch 120, live 80 gives 40.
     */
    fun composerShrink(): Float =
        composerField?.let { (launchFieldHeight - it.height).coerceAtLeast(0f) } ?: 0f

    /** Row observer: record the landing row's bounds. */
    fun reportLandingRow(eventId: Long, bounds: Rect) {
        // Overwritten on each report, so only the most recent row's bounds are kept.
        landingRow = eventId to bounds
    }

    /** Host-local conversion for root-window coordinates. */
    fun local(bounds: Rect): Rect = bounds.translate(-hostOrigin.x, -hostOrigin.y)
}
