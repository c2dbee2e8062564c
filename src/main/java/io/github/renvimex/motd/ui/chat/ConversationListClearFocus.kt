/*
 * A no-argument callback that clears all focus through the given FocusManager.
 */
package io.github.renvimex.motd.ui.chat

import androidx.compose.ui.focus.FocusManager

private class ConversationListClearFocus(
    private val focusManager: FocusManager,
) : () -> Unit {
    override fun invoke() {
        focusManager.clearFocus()
    }
}
