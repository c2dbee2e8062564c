package io.github.renvimex.motd.ui.channelinfo

import io.github.renvimex.motd.service.ChannelWatchState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * Emits the channel notification level for one `(bufferId, muted, watch)`
 * tuple. A null buffer id yields [ChannelNotifyLevel.MentionsOnly].
 */
suspend fun FlowCollector<ChannelNotifyLevel>.emitNotifyLevel(
    current: Triple<Long?, Boolean, ChannelWatchState?>,
    model: ChannelInfoViewModel,
) {
    val (bufferId, muted, activeWatch) = current
    // With no buffer there is no watch to match, so the default level is emitted once.
    if (bufferId == null) {
        emit(ChannelNotifyLevel.MentionsOnly)
    } else {
        // Delegates to the view model for a live buffer; the flow it returns decides the level, so
        // this call never emits MentionsOnly itself.
        emitAll(model.channelNotifyLevelBlock(muted, activeWatch, bufferId))
    }
}
