/*
 * Wraps the controller's stop call as a no-argument function value.
 */
package io.github.renvimex.motd.audio

internal class ReadAloudStopFunction(
    private val controller: ReadAloudController,
) : () -> Unit {
    override fun invoke() {
        controller.stop()
    }
}
