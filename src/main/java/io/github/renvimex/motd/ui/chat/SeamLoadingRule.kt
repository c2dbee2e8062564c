package io.github.renvimex.motd.ui.chat

import io.github.renvimex.motd.data.db.TimelineAnchor
import io.github.renvimex.motd.data.history.TimelineSeam
import io.github.renvimex.motd.data.sync.GapFillProgress

/**
 * The pure seam-loading state machine: the UI feeds it data and it decides
 * which gap, if any, to fill next.
 *
 * State: [consumedTapToken] (a tap request is acted on at most once),
 * [fetchedAtDepth] (the viewport depth each gap was last fetched at) and
 * [failures] (the sticky tap-to-retry failure set).
 *
 * A seam inside the prefetch band is filled at most once per viewport depth;
 * it is only re-fired once the viewport has moved deeper than the depth it was
 * last fetched at. A failed fill parks the gap until an explicit tap, which
 * bypasses the viewport gate entirely.
 */
internal class SeamLoadingRule {
    private var consumedTapToken: Long = 0L
    private val fetchedAtDepth = LinkedHashMap<Long, TimelineAnchor?>()
    private val failures = mutableSetOf<Long>()

    /** Gaps whose last fill FAILED; their shelves render the retry pill. */
    val failedGapIds: Set<Long> get() = failures.toSet()

    fun next(
        roomId: Long,
        gate: SeamLoadingGate,
        seams: List<TimelineSeam>,
        prefetch: SeamPrefetch,
        tap: GapTapRequest?,
    ): SeamDecision {
        // Fetches recorded without a known depth adopt the current viewport;
        // depths of gaps that left the prefetch band are forgotten unless they
        // were recorded at the current viewport.
        prefetch.viewportAnchor?.let { viewport ->
            fetchedAtDepth.replaceAll { _, depth -> depth ?: viewport }
            // Runs after the null-depth backfill, so entries just backfilled to the current
            // viewport are always kept.
            fetchedAtDepth.keys.retainAll { gapId ->
                gapId in prefetch.gapIds || fetchedAtDepth[gapId] == viewport
            }
        }

        // A fresh tap always wins (and is consumed at most once).
        if (tap != null && tap.token > consumedTapToken) {
            // Tokens must increase; a repeated or older token falls through to the normal gated
            // path.
            consumedTapToken = tap.token
            failures.remove(tap.gapId)
            // The tapped fill is the attempt for this depth.
            fetchedAtDepth[tap.gapId] = prefetch.viewportAnchor
            return SeamDecision.Start(GapFillRequest(roomId, tap.gapId, fromTap = true))
        }
        // A fresh tap has already returned above, so only automatic fills are blocked by the gate.
        if (!gate.armable) return SeamDecision.GateClosed
        val envelope = seams.filter { it.gapId in prefetch.gapIds }
        if (envelope.isEmpty()) return SeamDecision.NoDemand
        val recoverable = envelope.filter { it.recoverable }
        if (recoverable.isEmpty()) return SeamDecision.NotRecoverable
        val untriedBySticky = recoverable.filter { it.gapId !in failures }
        if (untriedBySticky.isEmpty()) return SeamDecision.AwaitingRetryTap
        // Eligible: never fetched, or last fetched at a shallower depth than the
        // current viewport. The furthest position wins, ties broken by gap id.
        val candidate = untriedBySticky.filter { seam ->
            if (seam.gapId !in fetchedAtDepth) return@filter true
            val depth = fetchedAtDepth[seam.gapId] ?: return@filter false
            // A gap fetched before any depth was known stays ineligible until a viewport arrives
            // to compare against.
            val viewport = prefetch.viewportAnchor ?: return@filter false
            // TimelineAnchor ordering decides depth: a smaller viewport than the recorded depth
            // counts as having moved deeper, so the gap may fire again.
            viewport < depth
        }.maxWithOrNull(compareBy({ it.position }, { it.gapId }))
            ?: return SeamDecision.AlreadyTriedAtDepth
        // Stored even when the viewport is null; the next known viewport replaces it before
        // comparison.
        fetchedAtDepth[candidate.gapId] = prefetch.viewportAnchor
        return SeamDecision.Start(GapFillRequest(roomId, candidate.gapId, fromTap = false))
    }

    /** Report how a started fill settled: FAILED shelves park behind the retry pill. */
    fun settle(request: GapFillRequest, progress: GapFillProgress) {
        when (progress) {
            // A FAILED gap stays out of automatic fills until a tap clears it; STALLED and DROPPED
            // leave the set untouched.
            GapFillProgress.FAILED -> failures += request.gapId
            GapFillProgress.MOVED -> failures -= request.gapId
            GapFillProgress.STALLED, GapFillProgress.DROPPED -> Unit
        }
    }
}
