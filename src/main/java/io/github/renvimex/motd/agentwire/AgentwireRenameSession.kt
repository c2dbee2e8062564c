/*
 * This callback passes a session id and a new name to renameSession.
 */
package io.github.renvimex.motd.agentwire

private class AgentwireRenameSession(
    private val receiver: AgentwireViewModel,
) : (String, String) -> Unit {
    override fun invoke(sessionId: String, name: String) {
        receiver.renameSession(sessionId, name)
    }
}
