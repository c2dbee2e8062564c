/*
 * Animates the send-flight lift value to 1 with the shared spring, suspending until the animation
 * ends.
 */
package io.github.renvimex.motd.ui.chat

import io.github.renvimex.motd.ui.theme.MotdMotion

private class SendFlightLiftJob(
    private val flightMotion: SendFlightMotion,
) {
    suspend operator fun invoke() {
        flightMotion.lift.animateTo(1f, MotdMotion.sendFlightSpring)
    }
}
