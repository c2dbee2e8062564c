/*
 * Runs one press on the voice record control as a suspend pointer loop. A press during a running
 * recording only stops it on release. Otherwise a coroutine launched in coroutineScope waits the
 * hold delay, then gives haptic feedback and starts recording, while the loop passes the drag
 * offset from the press point to voiceGestureTarget to decide between lock and cancel. Callbacks
 * come as State, so each call uses the value current at that moment.
 */
package io.github.renvimex.motd.ui.components

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.runtime.State
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.platform.ViewConfiguration

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun AwaitPointerEventScope.voiceRecordGesture(
    coroutineScope: CoroutineScope,
    cancelPx: Float,
    lockPx: Float,
    haptics: HapticFeedback,
    latestRecording: State<Boolean>,
    latestHoldStop: State<() -> Unit>,
    viewConfiguration: ViewConfiguration,
    latestHoldStart: State<() -> Unit>,
    latestLock: State<() -> Unit>,
    latestHoldCancel: State<() -> Unit>,
) {
    // The initial pass with requireUnconsumed false lets this handler take the press ahead of
    // main-pass handlers, even if something already consumed it.
    val down = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
    down.consume()

    // While already recording, a press stops the recording once released.
    if (latestRecording.value) {
        waitForUpOrCancellation()
        latestHoldStop.value()
        return
    }

    // Recording starts only after the press has been held for the hold delay.
    var holdStarted = false
    val holdJob = coroutineScope.launch {
        delay(voiceRecordHoldDelay(viewConfiguration.longPressTimeoutMillis))
        holdStarted = true
        haptics.performHapticFeedback(HapticFeedbackType.LongPress)
        latestHoldStart.value()
    }
    var locked = false
    var cancelled = false
    while (true) {
        val event = awaitPointerEvent()
        // If the original pointer is gone from the event, the gesture ends.
        val change = event.changes.firstOrNull { it.id == down.id } ?: break
        if (locked) {
            if (!change.pressed) break
            continue
        }
        val dx = change.position.x - down.position.x
        val dy = change.position.y - down.position.y
        when (voiceGestureTarget(holdStarted, change.pressed, dx, dy, cancelPx, lockPx)) {
            VoiceGestureTarget.LOCK -> {
                change.consume()
                haptics.performHapticFeedback(HapticFeedbackType.LongPress)
                latestLock.value()
                locked = true
                break
            }
            VoiceGestureTarget.CANCEL -> {
                change.consume()
                haptics.performHapticFeedback(HapticFeedbackType.Reject)
                latestHoldCancel.value()
                cancelled = true
                break
            }
            VoiceGestureTarget.NONE -> {}
        }
        if (!change.pressed) break
    }
    // Cancelling the pending start means a tap released before the hold delay never starts
    // recording and calls nothing.
    holdJob.cancel()
    // A locked recording keeps running here, and a cancelled one was already handled by
    // latestHoldCancel, so only a plain hold that was released gets stopped.
    if (holdStarted && !cancelled && !locked) {
        latestHoldStop.value()
    }
}
