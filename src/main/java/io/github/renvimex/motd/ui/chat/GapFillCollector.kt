/*
 * Fills each requested gap through the view model's gap filler, lets the rule settle it with the
 * resulting progress, then records the outcome in diagnostics.
 */
package io.github.renvimex.motd.ui.chat

import kotlinx.coroutines.flow.FlowCollector

internal class GapFillCollector(
    private val viewModel: ChatViewModel,
    private val rule: SeamLoadingRule,
) : FlowCollector<GapFillRequest> {
    override suspend fun emit(gap: GapFillRequest) {
        // Published both before and after the suspending fill so observers track the rule's failed
        // set throughout.
        viewModel.failedGapIds.value = rule.failedGapIds
        val progress = viewModel.gapFiller.fillGap(gap.roomId, gap.gapId)
        rule.settle(gap, progress)
        viewModel.failedGapIds.value = rule.failedGapIds
        viewModel.diagnostics.record("chat_history", "seam_fill_settled") {
            mapOf(
                "room_id" to gap.roomId,
                "gap_id" to gap.gapId,
                "from_tap" to gap.fromTap,
                "progress" to progress.name,
                "failed_count" to rule.failedGapIds.size,
            )
        }
    }
}
