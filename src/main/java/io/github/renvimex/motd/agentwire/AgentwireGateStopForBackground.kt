/*
 * Wraps the voice-message view model's stop-for-background call as a no-argument function object.
 */
package io.github.renvimex.motd.agentwire

import io.github.renvimex.motd.ui.chat.VoiceMessageViewModel

internal class AgentwireGateStopForBackground(
    private val viewModel: VoiceMessageViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.stopForBackground()
    }
}
