package io.github.renvimex.motd.ui.chat

/**
 * Returns without doing anything when no buffer is selected or its network has no client.
 */
internal suspend fun ChatViewModel.reconcileReaction() {
    val target = buffer.value ?: return
    val client = connectionManager.clientFor(target.networkId) ?: return
    // Reconciliation stays valid only while the buffer's network still uses this client.
    historyResyncCoordinator.reconcilePendingMessage(target, client) {
        connectionManager.clientFor(target.networkId) === client
    }
}
