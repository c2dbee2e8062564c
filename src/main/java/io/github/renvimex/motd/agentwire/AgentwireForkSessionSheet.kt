/*
 * Works like the other fork callback, passing the session id straight to forkSession.
 */
package io.github.renvimex.motd.agentwire

private class AgentwireForkSessionSheet(
    private val receiver: AgentwireViewModel,
) : (String) -> Unit {
    override fun invoke(sessionId: String) {
        receiver.forkSession(sessionId)
    }
}
