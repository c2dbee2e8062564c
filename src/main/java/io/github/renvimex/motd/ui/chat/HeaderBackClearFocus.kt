/*
 * Callback object that drops current focus via the supplied FocusManager when invoked.
 */
package io.github.renvimex.motd.ui.chat

import androidx.compose.ui.focus.FocusManager

private class HeaderBackClearFocus(
    private val focusManager: FocusManager,
) : () -> Unit {
    override fun invoke() {
        focusManager.clearFocus()
    }
}
