/*
 * Tells a tap from a hold on the scroll-to-bottom button. Each gesture animates holdProgress
 * linearly from 0 to 1 over 450 ms while waiting up to 450 ms for the pointer to lift. Lifting in
 * time settles the progress and calls the click action. Timing out instead passes haptics and the
 * long-click state to ScrollToBottomFab.fire.
 */
package io.github.renvimex.motd.ui.chat

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.runtime.State
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** A release before the hold timeout is a click; holding past it fires the long-click action. */
internal class ScrollToBottomFabPointerHandler(
    private val coroutineScope: CoroutineScope,
    private val holdProgress: Animatable<Float, AnimationVector1D>,
    private val haptics: HapticFeedback,
    private val latestOnLongClick: State<() -> Unit>,
    private val latestOnClick: State<() -> Unit>,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        awaitEachGesture {
            awaitFirstDown(requireUnconsumed = false)
            val holdJob =
                coroutineScope.launch {
                    holdProgress.snapTo(0f)
                    holdProgress.animateTo(
                        targetValue = 1f,
                        animationSpec =
                            tween(
                                durationMillis = 450,
                                easing = LinearEasing,
                            ),
                    )
                }
            // Null only on timeout; a cancelled gesture yields a success wrapping null.
            val releasedBeforeLongPress =
                withTimeoutOrNull(450L) {
                    // The Initial pass lets this handler see the release before child handlers.
                    Result.success(waitForUpOrCancellation(pass = PointerEventPass.Initial))
                }
            // Stops the fill in both branches; on timeout it has about finished anyway.
            holdJob.cancel()
            if (releasedBeforeLongPress != null) {
                // A null change means the gesture was cancelled, so the progress settles but no
                // click fires.
                val change = releasedBeforeLongPress.getOrNull()
                change?.consume()
                ScrollToBottomFab.settle(coroutineScope, holdProgress)
                if (change != null) {
                    latestOnClick.value()
                }
            } else {
                ScrollToBottomFab.fire(haptics, coroutineScope, holdProgress, latestOnLongClick)
                // After the long-click, waits for the finger to lift and consumes that release.
                waitForUpOrCancellation(pass = PointerEventPass.Initial)?.consume()
            }
        }
    }
}
