package io.github.renvimex.motd.ui.channelinfo

import io.github.renvimex.motd.service.ChannelWatchState
import io.github.renvimex.motd.service.RosterLoadState
import io.github.renvimex.motd.service.isForever
import kotlin.ranges.coerceAtLeast

/**
 * Interval for re-deriving the level so a countdown label stays current.
 */
const val NOTIFY_LEVEL_TICK_MS = 30_000L

/**
 * Pure channel-notification-level derivation
 * (All with countdown / All indefinite / Muted / MentionsOnly).
 *
 * @param muted whether the buffer is muted.
 * @param watch the current [ChannelWatchState] (null if no watch is set).
 * @param bufferId which buffer is being observed (a watch only applies to its own buffer).
 * @param nowMillis wall-clock "now", injected for testability.
 */
fun deriveNotifyLevel(
    muted: Boolean,
    watch: ChannelWatchState?,
    bufferId: Long,
    nowMillis: Long,
): ChannelNotifyLevel {
    // A watch for another buffer, or one whose expiry is not after now, is treated as absent.
    val activeWatch = watch?.takeIf { it.bufferId == bufferId && it.expiresAt > nowMillis }
    return when {
        // An active watch wins over mute; the mute is kept only as the overridesMute flag.
        activeWatch != null ->
            ChannelNotifyLevel.All(
                minutesLeft = if (activeWatch.isForever) null else activeWatch.expiresAt.minutesLeftCeil(nowMillis),
                overridesMute = muted,
            )
        muted -> ChannelNotifyLevel.Muted
        else -> ChannelNotifyLevel.MentionsOnly
    }
}

/**
 * Ceil `(expiresAt - now)` to whole minutes so the label never reads
 * "0 min" while a watch is still live.
 */
private fun Long.minutesLeftCeil(nowMillis: Long): Int {
    val remainingMs = this - nowMillis
    // Adding 59,999 ceils the division: 61,000 ms left gives 2 minutes, 1 ms gives 1.
    return ((remainingMs + 59_999L) / 60_000L).toInt().coerceAtLeast(1)
}

/**
 * The count shows only once fully loaded; loading-more needs a nonzero cached count that is not
 * yet final.
 */
fun rosterPresentation(
    cachedCount: Int,
    state: RosterLoadState,
): RosterPresentation =
    RosterPresentation(
        countText = if (state == RosterLoadState.LOADED) cachedCount else null,
        isLoadingMore = cachedCount > 0 && state != RosterLoadState.LOADED,
    )
