/*
 * Turns the invite callback, error state and invalid-input message into a String-to-Boolean
 * function that passes each text to acceptInvite and returns its answer.
 */
package io.github.renvimex.motd.ui.invite

import androidx.compose.runtime.MutableState

internal class InviteAcceptor(
    private val onInvite: (String) -> Unit,
    private val error: MutableState<String?>,
    private val invalidMessage: String,
) : (String) -> Boolean {
    override fun invoke(text: String): Boolean =
        acceptInvite(
            onInvite = onInvite,
            error = error,
            invalidMessage = invalidMessage,
            text = text,
        )
}
