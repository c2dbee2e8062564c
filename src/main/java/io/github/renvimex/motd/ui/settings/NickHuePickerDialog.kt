/*
 * Shows a dialog for picking a nick's colour hue from a fixed set of round swatches. Clicking a
 * swatch passes its hue to onSelect. The confirm button calls onAuto, which falls back to
 * onDismiss when not given, and the dismiss button calls onDismiss.
 */
package io.github.renvimex.motd.ui.settings

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import io.github.renvimex.motd.ui.settings.`ComposableSingletons$NickHuePickerKt` as Slots

/** Twelve hues for [nick], the current one ringed; "automatic" gives back the colour its name picks. */
@Composable
fun NickHuePickerDialog(
    nick: String,
    currentHue: Int?,
    onSelect: (Int) -> Unit,
    onDismiss: () -> Unit,
    onAuto: () -> Unit = onDismiss,
) {
    // The hues run 0, 30, … 330, twelve in all. currentHue is ringed only on an exact match, so a
    // stored 45 rings none and null rings none. Each swatch is described by its number for
    // accessibility.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(nick) },
        text = {
            FlowRow(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                (0 until 360 step 30).forEach { hue ->
                    HueSwatch(
                        hue,
                        Modifier.semantics { contentDescription = "$hue" }
                            .let { if (hue == currentHue) it.border(3.dp, MaterialTheme.colorScheme.onSurface, CircleShape) else it }
                            .clickable { onSelect(hue) },
                    )
                }
            }
        },
        confirmButton = { TextButton(onClick = onAuto, content = Slots.`lambda$1603766457`) },
        dismissButton = { TextButton(onClick = onDismiss, content = Slots.`lambda$1379284734`) },
    )
}
