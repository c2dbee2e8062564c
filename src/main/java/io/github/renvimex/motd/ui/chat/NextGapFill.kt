package io.github.renvimex.motd.ui.chat

/** Asks the rule for the next seam to load, journals the decision and returns the request to start, if any. */
internal fun ChatViewModel.nextGapFill(
    rule: SeamLoadingRule,
    anchor: Long,
    gate: SeamLoadingGate,
    state: TimelineSeamState,
    prefetch: SeamPrefetch,
    request: GapTapRequest,
): GapFillRequest? {
    // Every decision is journaled, including ones that start nothing.
    val decision = rule.next(anchor, gate, state.seams, prefetch, request)
    journalSeamDecision(anchor, gate, state, prefetch, request, decision)
    // Any decision other than Start yields null, so nothing is loaded.
    return (decision as? SeamDecision.Start)?.request
}
