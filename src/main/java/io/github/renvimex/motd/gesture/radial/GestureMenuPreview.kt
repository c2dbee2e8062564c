/*
 * Shows a bottom-sheet preview of a gesture menu tree by converting each GestureNode into a
 * RadialEntry and opening that tree as a radial menu on a fixed-size canvas. The preview state is
 * held locally and changed only by the buttons under the canvas, which pass synthetic pointer
 * positions to onRadialPointer or drop the last ring. No real gestures drive it.
 */
package io.github.renvimex.motd.gesture.radial

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.github.renvimex.motd.R
import io.github.renvimex.motd.gesture.GestureNode
import io.github.renvimex.motd.gesture.GestureProviderKind
import io.github.renvimex.motd.ui.theme.SheetSystemBars

/**
 * Builds the preview tree recursively: submenus keep their converted children, providers get
 * placeholder children, and all other node kinds become leaves.
 */
private fun inspectionEntry(node: GestureNode): RadialEntry = radialEntryOf(
    node = node,
    children =
        when (node) {
            is GestureNode.Submenu -> node.children.map(::inspectionEntry)
            is GestureNode.Provider ->
                if (node.kind == GestureProviderKind.UNKNOWN) {
                    // A provider whose kind is UNKNOWN gets no placeholder children, so it is
                    // shown as a leaf.
                    emptyList()
                } else {
                    // Adds one placeholder per clampedLimit, for example a limit of 3 yields
                    // "Example 1" to "Example 3" with ids ending -example-0 to -example-2, all
                    // using the provider's icon.
                    List(node.clampedLimit) { index ->
                        RadialEntry(
                            id = "${node.id}-example-$index",
                            label = "Example ${index + 1}",
                            iconToken = node.icon,
                        )
                    }
                }
            else -> emptyList()
        },
    false,
    node.label,
)

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GestureMenuPreview(
    root: GestureNode.Submenu,
    onDismiss: () -> Unit,
) {
    // Keyed on root, so the tree is rebuilt only when a different root is passed in.
    val rootEntry = remember(root) { inspectionEntry(root) }
    val metrics = rememberRadialMetrics()
    val noAppLabel = stringResource(R.string.action_more)
    val density = LocalDensity.current

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        modifier = Modifier.testTag("gesture_menu_preview"),
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
    ) {
        SheetSystemBars()
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp),
        ) {
            Text(stringResource(R.string.settings_gesture_preview_scope))
            // Checks only the root's direct children, so a root that holds only empty submenus
            // still skips this message.
            if (rootEntry.children.isEmpty()) {
                Text(stringResource(R.string.settings_gesture_preview_empty))
            }
            BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
                // The canvas is as tall as it is wide, plus four labelMedium line heights. For
                // example, a width of 360dp and a line height of 20dp give 440dp.
                val canvasHeight = maxWidth + with(density) {
                    MaterialTheme.typography.labelMedium.lineHeight.toDp()
                } * 4
                val widthPx = constraints.maxWidth.toFloat()
                val canvasSize = Size(widthPx, with(density) { canvasHeight.toPx() })
                // Anchors the menu at deadzoneRadius from the left edge and halfway down the
                // canvas.
                val anchor = Offset(metrics.deadzoneRadius, canvasSize.height / 2f)
                // Any change to the tree, canvas size, metrics or label rebuilds the state from a
                // fresh openRadialMenu, which discards any navigation done through the buttons.
                var preview by remember(rootEntry, canvasSize, metrics, noAppLabel) {
                    mutableStateOf(
                        openRadialMenu(rootEntry, anchor, canvasSize, metrics, noAppLabel),
                    )
                }
                Column {
                    Box(
                        modifier = Modifier.fillMaxWidth().height(canvasHeight),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        RadialMenu(
                            state = preview,
                            metrics = metrics,
                            accent = MaterialTheme.colorScheme.primary,
                        )
                    }

                    // Collapse button (back out of the inspected subtree).
                    if (preview.rings.size > 1) {
                        // Shown only when more than one ring is open, so the root ring is never
                        // removed.
                        TextButton(onClick = { preview = preview.copy(rings = preview.rings.dropLast(1)) }) {
                            Text("Back")
                        }
                    }

                    // Shown only while the state reports a focused entry.
                    preview.focusedEntry?.let { focused ->
                        Text(stringResource(R.string.settings_gesture_preview_inspecting, focused.label))
                    }

                    // One button per visible slice; clicking acts like pointing at that slice.
                    preview.active.entries.forEachIndexed { index, entry ->
                        TextButton(
                            onClick = {
                                val sliceRadius = if (entry.children.isNotEmpty()) {
                                    // Entries that have children are aimed just past
                                    // descendRadius. Leaves are aimed at the middle of the band
                                    // instead, for example 100 for an inner radius of 80 and an
                                    // outer radius of 120. The resulting point is fed to
                                    // onRadialPointer, and only its state is kept.
                                    metrics.descendRadius + 1f
                                } else {
                                    (metrics.bandInnerRadius + metrics.bandOuterRadius) / 2f
                                }
                                val sliceAnchor = sliceAnchor(preview.active.center, preview.active.arc, index, sliceRadius)
                                preview = onRadialPointer(preview, sliceAnchor, canvasSize, metrics, noAppLabel).state
                            },
                            modifier = Modifier.fillMaxWidth().testTag("gesture_preview_inspect_${entry.id}"),
                        ) { Text(entry.label.ifBlank { stringResource(R.string.gesture_editor_unknown) }) }
                    }
                }
            }
        }
    }
}
