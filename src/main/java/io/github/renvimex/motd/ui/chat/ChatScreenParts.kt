/*
 * Keeps the chat informed of whether it is in the foreground and draws the jump-to-bottom button,
 * which fills a progress ring while held. ChatForegroundLifecycleGate turns lifecycle events into
 * a true/false callback. ChatPresentation bundles the paged rows, list state and unread anchor.
 * The ScrollToBottomFab object holds the hold-gesture steps used by
 * ScrollToBottomFabPointerHandler: fire gives haptic feedback, runs the long-click callback, then
 * settles the ring back to empty. The composable shares one progress Animatable, scope and the
 * latest callbacks with that handler.
 */
package io.github.renvimex.motd.ui.chat

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SmallFloatingActionButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import io.github.renvimex.motd.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Tells the chat whether it is on screen (resumed); disposing it takes the chat off screen. */
class ChatForegroundLifecycleGate(private val onForeground: (Boolean) -> Unit) : LifecycleEventObserver {
    /**
     * Only resume and pause change the flag; every other event, including stop and destroy, is
     * ignored.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> onForeground(true)
            Lifecycle.Event.ON_PAUSE -> onForeground(false)
            else -> Unit
        }
    }

    /**
     * This only reports false and does not remove the observer from any lifecycle; the caller must
     * do that separately.
     */
    fun dispose() = onForeground(false)
}

/** The chat's paged rows and list state, kept per page-cache slot across navigation. */
class ChatPresentation(
    val pagingItems: androidx.paging.compose.LazyPagingItems<io.github.renvimex.motd.data.db.TimelineEventEntity>,
    val listState: androidx.compose.foundation.lazy.LazyListState,
    val unreadAnchor: androidx.compose.runtime.MutableFloatState,
)

/** The jump button: a tap jumps (to the newest row, or to the mention it shows "@" for), holding it jumps to the newest. */
object ScrollToBottomFab {
    /**
     * Returns at once: the 150 ms animation back to 0 runs in the scope, and a later animation on
     * the same Animatable cancels it.
     */
    fun settle(scope: CoroutineScope, holdProgress: Animatable<Float, AnimationVector1D>) {
        scope.launch { holdProgress.animateTo(0f, tween(150)) }
    }

    /**
     * The callback is read from the State at fire time, so the newest lambda runs even though the
     * handler was built earlier.
     */
    fun fire(haptics: HapticFeedback, scope: CoroutineScope, holdProgress: Animatable<Float, AnimationVector1D>, latestOnLongClick: State<() -> Unit>) {
        haptics.performHapticFeedback(HapticFeedbackType.LongPress)
        latestOnLongClick.value()
        settle(scope, holdProgress)
    }
}

@Composable
internal fun ScrollToBottomFab(jump: ScrollToBottomFabJump, onClick: () -> Unit, onLongClick: () -> Unit, modifier: Modifier = Modifier) {
    val scope = rememberCoroutineScope()
    // The ring's progress, starting at 0 and kept across recompositions.
    val hold = remember { Animatable(0f) }
    val haptics = LocalHapticFeedback.current
    // rememberUpdatedState lets the pointerInput block, keyed on Unit and never restarted, still
    // reach the current callbacks.
    val latestClick = rememberUpdatedState(onClick)
    val latestLong = rememberUpdatedState(onLongClick)
    SmallFloatingActionButton(onClick = onClick, modifier = modifier.testTag("scroll_to_bottom")) {
        Box(
            Modifier.size(40.dp).pointerInput(Unit, ScrollToBottomFabPointerHandler(scope, hold, haptics, latestLong, latestClick)),
            contentAlignment = Alignment.Center,
        ) {
            // The lambda reads hold.value at draw time, so ring updates redraw without
            // recomposing.
            CircularProgressIndicator(progress = { hold.value }, Modifier.size(36.dp))
            // Only a Mention jump shows "@"; any other jump shows the down arrow with a spoken
            // label.
            if (jump is ScrollToBottomFabJump.Mention) Text("@", style = MaterialTheme.typography.titleMedium)
            else Icon(Icons.Filled.KeyboardArrowDown, stringResource(R.string.chat_scroll_to_bottom))
        }
    }
}

