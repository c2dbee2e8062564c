/*
 * Zero-argument callback that forwards to the view model's detachSession.
 */
package io.github.renvimex.motd.agentwire

private class AgentwireDetachSession(
    private val receiver: AgentwireViewModel,
) : () -> Unit {
    override fun invoke() {
        receiver.detachSession()
    }
}
