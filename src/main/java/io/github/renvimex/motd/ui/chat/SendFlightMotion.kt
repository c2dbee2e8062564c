package io.github.renvimex.motd.ui.chat

import androidx.compose.animation.core.Animatable

/**
 * The two independent animation channels of one flight, kept as their own
 * [Animatable]s:
 *  - [progress]: the flight's progress, starting at 0.
 *  - [lift]: the composer-shrink headroom channel, starting at 0.
 */
class SendFlightMotion {
    /**
     * Separate Animatables let progress and lift animate concurrently without cancelling each
     * other.
     */
    val progress = Animatable(0f)
    val lift = Animatable(0f)
}
