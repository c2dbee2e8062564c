/*
 * This callback forks the session with the given id through the view model.
 */
package io.github.renvimex.motd.agentwire

private class AgentwireForkSession(
    private val receiver: AgentwireViewModel,
) : (String) -> Unit {
    override fun invoke(sessionId: String) {
        receiver.forkSession(sessionId)
    }
}
