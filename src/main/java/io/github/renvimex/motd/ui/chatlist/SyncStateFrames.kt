/*
 * Defines the Lottie frame ranges for the two sync beats and the fixed progress to settle on for
 * each; RESOLVE selects the resolve range, and null or SYNCING selects the syncing one.
 */
package io.github.renvimex.motd.ui.chatlist

import com.airbnb.lottie.compose.LottieClipSpec

object SyncStateFrames {
    const val SyncingFirst = 0
    const val SyncingLast = 30
    const val ResolveFirst = 30
    const val ResolveLast = 39
    const val Total = 39
    /**
     * 0 / 39 = 0, the first frame.
     */
    val syncingProgress = SyncingFirst / Total.toFloat()
    // Last frame actually shown by the exclusive resolve clip.
    val resolvedProgress = (ResolveLast - 1) / Total.toFloat()

    /**
     * With maxInclusive = false each clip stops before its max, so syncing plays frames 0 to 29
     * and resolve plays 30 to 38.
     */
    fun clipSpec(beat: SyncBeat?): LottieClipSpec =
        when (beat) {
            SyncBeat.RESOLVE ->
                LottieClipSpec.Frame(
                    min = ResolveFirst,
                    max = ResolveLast,
                    maxInclusive = false,
                )
            else ->
                LottieClipSpec.Frame(
                    min = SyncingFirst,
                    max = SyncingLast,
                    maxInclusive = false,
                )
        }

    fun settledProgress(beat: SyncBeat?): Float =
        when (beat) {
            SyncBeat.RESOLVE -> resolvedProgress
            else -> syncingProgress
        }
}
