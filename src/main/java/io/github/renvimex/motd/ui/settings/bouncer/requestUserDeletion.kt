/*
 * Turns a successful deletion reply into a pending confirmation held in state.
 */
package io.github.renvimex.motd.ui.settings.bouncer

import io.github.renvimex.motd.bouncer.BouncerServResult

fun BouncerNetworksViewModel.requestUserDeletion(result: BouncerServResult, username: String) {
    // A result that is not Success, or replies with no extractable token, returns without changing
    // state.
    val message = (result as? BouncerServResult.Success)
        ?.let { extractUserDeletionToken(username, it.replies) }
        ?: return
    _state.value = _state.value.copy(
        pendingUserDeletion = PendingUserDeletion(username = username, token = message),
    )
}
