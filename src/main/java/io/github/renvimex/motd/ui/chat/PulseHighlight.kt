/*
 * Pulses the animatable up to 1 and then back to 0, taking 800 ms for each leg.
 */
package io.github.renvimex.motd.ui.chat

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

internal suspend fun pulseHighlight(pulse: Animatable<Float, AnimationVector1D>) {
    pulse.animateTo(1f, animationSpec = tween(800))
    // Starts only after the rise completes, since animateTo suspends until it finishes.
    pulse.animateTo(0f, animationSpec = tween(800))
}
