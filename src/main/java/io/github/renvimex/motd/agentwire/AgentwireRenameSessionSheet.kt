/*
 * Works like the other rename callback, forwarding the session id and name unchanged to
 * renameSession.
 */
package io.github.renvimex.motd.agentwire

private class AgentwireRenameSessionSheet(
    private val receiver: AgentwireViewModel,
) : (String, String) -> Unit {
    override fun invoke(sessionId: String, name: String) {
        receiver.renameSession(sessionId, name)
    }
}
