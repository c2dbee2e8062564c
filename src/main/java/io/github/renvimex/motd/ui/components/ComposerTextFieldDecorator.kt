/*
 * Decorates a text input: an outer full-width Box pads and aligns the content, shows a placeholder
 * while the state's text is empty, and wraps the editable area in a Box that passes its window
 * position to onTextPositioned whenever its layout is placed. The expanded flag switches between a
 * vertically centered layout and a top-aligned one.
 */
package io.github.renvimex.motd.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

private class ComposerTextFieldDecorator(
    private val expanded: Boolean,
    private val contentStartPadding: Dp,
    private val state: TextFieldState,
    private val placeholder: String,
    private val onTextPositioned: (Offset) -> Unit,
) : TextFieldDecorator {
    @Composable
    override fun Decoration(inner: @Composable () -> Unit) {
        // Expanded uses 8dp top and 4dp bottom padding with top-start alignment, while collapsed
        // uses 12dp on both sides and centers the content vertically.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = contentStartPadding,
                    top = if (expanded) 8.dp else 12.dp,
                    end = 4.dp,
                    bottom = if (expanded) 4.dp else 12.dp,
                ),
            contentAlignment = if (expanded) Alignment.TopStart else Alignment.CenterStart,
        ) {
            // The placeholder is the Box's first child, so the editor is drawn over it, and it
            // goes away as soon as any character is entered.
            if (state.text.isEmpty()) {
                Text(
                    text = placeholder,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyLarge,
                )
            }
            // Reports the text field's position in window coordinates
            Box(
                modifier = Modifier.onGloballyPositioned { coordinates ->
                    onTextPositioned(coordinates.positionInWindow())
                },
                contentAlignment = Alignment.TopStart,
            ) {
                inner()
            }
        }
    }
}
