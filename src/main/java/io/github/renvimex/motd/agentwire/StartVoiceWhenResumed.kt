/*
 * Suspends until the lifecycle is resumed, then starts recording only if voice is still allowed,
 * reading the flag at that moment rather than at call time.
 */
package io.github.renvimex.motd.agentwire

import androidx.compose.runtime.State
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.withResumed

import io.github.renvimex.motd.ui.chat.VoiceMessageViewModel

internal suspend fun startVoiceWhenResumed(
    lifecycleOwner: LifecycleOwner,
    model: VoiceMessageViewModel,
    locked: Boolean,
    canStartVoice: State<Boolean>,
) {
    lifecycleOwner.lifecycle.withResumed {
        if (canStartVoice.value) {
            model.startAgentwireRecording(locked)
        }
    }
}
