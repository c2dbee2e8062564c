/*
 * Draws a 48 dp orb at the stored side and height, with the radial menu behind it, and turns each
 * press, drag and lift on the orb into view-model calls. A press opens the menu centred on the
 * orb. Each move sends the pointer position in overlay coordinates and may trigger a haptic tick.
 * Lifting calls release. The menu state flows back from the view model, and its navigation
 * requests are passed on to onNavigate.
 */
package io.github.renvimex.motd.gesture.radial

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import io.github.renvimex.motd.R
import io.github.renvimex.motd.gesture.GestureNavRequest

/** The floating orb over the app's screens: pressing it opens the radial menu, lifting the finger runs the entry under it. */
@Composable
fun GestureOrbOverlay(onNavigate: (GestureNavRequest) -> Unit, viewModel: GestureOrbViewModel = hiltViewModel()) {
    val enabled by viewModel.enabled.collectAsState()
    val placement by viewModel.orb.collectAsState()
    val menu by viewModel.menu.collectAsState()
    val navigate by rememberUpdatedState(onNavigate)
    // The collector starts once per view model and reads the latest onNavigate through the updated
    // state, so a new lambda on recomposition doesn't restart it. It sits before the enabled
    // check, so it keeps forwarding requests while the orb is switched off.
    LaunchedEffect(viewModel) { viewModel.navRequests.collect { navigate(it) } }
    if (!enabled) return
    val metrics = rememberRadialMetrics()
    val noAppLabel = stringResource(R.string.gesture_menu_more)
    val haptics = LocalHapticFeedback.current
    BoxWithConstraints(Modifier.fillMaxSize()) {
        // Canvas size is in pixels, so the orb and margin sizes below are converted to pixels as
        // well.
        val canvas = Size(constraints.maxWidth.toFloat(), constraints.maxHeight.toFloat())
        val orbPx = with(LocalDensity.current) { 48.dp.toPx() }
        val margin = with(LocalDensity.current) { 8.dp.toPx() }
        // Example: at 3x density orbPx is 144 and margin is 24. On a 1080 by 2000 canvas with
        // rightEdge true and verticalFraction 0.6, topLeft is (912, 1113.6). Scaling by the height
        // minus orbPx keeps any fraction in 0..1 fully on screen.
        val topLeft = Offset(if (placement.rightEdge) canvas.width - orbPx - margin else margin, placement.verticalFraction * (canvas.height - orbPx))
        // The gesture coroutine restarts only when the canvas, metrics or label change, so it
        // reads the orb position through this state rather than keeping an old topLeft.
        val origin by rememberUpdatedState(topLeft)
        menu?.let { RadialMenu(it, metrics, MaterialTheme.colorScheme.primary) }
        val label = stringResource(R.string.gesture_orb_open)
        Box(
            Modifier
                .offset { IntOffset(topLeft.x.toInt(), topLeft.y.toInt()) }
                .size(48.dp)
                .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.7f), CircleShape)
                .semantics { contentDescription = label }
                .testTag("gesture_orb")
                .pointerInput(canvas, metrics, noAppLabel) {
                    // The handler is keyed on the canvas size, metrics and label, so a rotation or
                    // density change restarts it with the values it passes to the view model.
                    awaitEachGesture {
                        awaitFirstDown().consume()
                        // The anchor is the orb's centre in overlay coordinates, which is where
                        // the first ring is centred.
                        viewModel.open(origin + Offset(orbPx / 2, orbPx / 2), canvas, metrics, noAppLabel)
                        while (true) {
                            // The loop ends when an event carries no changes or when the first
                            // pointer is no longer pressed.
                            val change = awaitPointerEvent().changes.firstOrNull() ?: break
                            if (!change.pressed) break
                            change.consume()
                            // change.position is relative to the orb box, so adding origin moves
                            // it into the overlay coordinates the rings use. Both FOCUS and OPEN
                            // produce a tick.
                            if (viewModel.pointer(origin + change.position, canvas, metrics, noAppLabel) != RadialEffect.NONE) {
                                haptics.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                            }
                        }
                        // Reached after each lift; release decides from the last menu state
                        // whether the focused entry runs.
                        viewModel.release()
                    }
                },
        )
    }
}
