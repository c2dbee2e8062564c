/*
 * Mirrors the gate's history-unreachable flag into the view model's historyUnavailable state.
 */
package io.github.renvimex.motd.ui.chat

internal fun ChatViewModel.publishHistoryUnavailable(gate: SeamLoadingGate) {
    historyUnavailable.value = gate.historyUnreachable
}
