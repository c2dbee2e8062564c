package io.github.renvimex.motd.ui.chatlist

import io.github.renvimex.motd.irc.event.IrcClientState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.transformLatest

/**
 * True while the current chat-list connectivity snapshot should show the title's
 * connecting indicator.
 *
 * [scopeIds] null means all networks in the current snapshot. Non-null narrows the
 * indicator to the provided network IDs.
 */
internal fun titleConnectingSnapshot(
    states: Map<Long, IrcClientState>,
    scopeIds: Set<Long>? = null,
): Boolean = states.any { (networkId, state) ->
    (scopeIds == null || networkId in scopeIds) &&
        (state is IrcClientState.Connecting || state is IrcClientState.Registering)
}

/**
 * Projects title connectivity through [TitleConnectingPresenter], re-resolving at each
 * deadline the presenter reports.
 */
internal fun Flow<Boolean>.presentTitleConnecting(
    nowMs: () -> Long,
): Flow<Boolean> = flow {
    // Each collection gets its own presenter, so deadline state is never shared between
    // collectors.
    val presenter = TitleConnectingPresenter()
    // transformLatest cancels a pending deadline wait whenever a new raw value arrives.
    val upstream = this@presentTitleConnecting.transformLatest { rawConnecting ->
        emit(presenter.resolve(rawConnecting, nowMs()))
        while (true) {
            // The loop ends once the presenter reports no further deadline.
            val deadlineMs = presenter.nextDeadlineMs(nowMs()) ?: break
            // A deadline that has already passed resolves without waiting: deadline 1500 at now
            // 1600 delays 0; at now 1200 it delays 300.
            delay((deadlineMs - nowMs()).coerceAtLeast(0L))
            emit(presenter.resolve(rawConnecting, nowMs()))
        }
    }
    // Repeated resolutions with the same value are dropped.
    emitAll(upstream.distinctUntilChanged())
}
