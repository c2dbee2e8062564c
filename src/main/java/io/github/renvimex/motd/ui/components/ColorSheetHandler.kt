/*
 * Wraps openColorSheet in a callback that takes a document and a selection range and passes them
 * on together with the four color-sheet states.
 */
package io.github.renvimex.motd.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import io.github.renvimex.motd.irc.format.IrcEditorDocument

/**
 * The lambda captures the MutableState holders, not their current values, so each call hands
 * openColorSheet the live holders.
 */
internal fun colorSheetHandler(
    colorSelection: MutableState<TextRange>,
    selectedForeground: MutableState<Int>,
    selectedBackground: MutableState<Int>,
    colorSheetVisible: MutableState<Boolean>,
): (IrcEditorDocument, TextRange) -> Unit = { document, range ->
    openColorSheet(
        colorSelection = colorSelection,
        selectedForeground = selectedForeground,
        selectedBackground = selectedBackground,
        colorSheetVisible = colorSheetVisible,
        value = document,
        selection = range,
    )
}
