/*
 * Does the same as the other archive adapter: it hands the session id and the flag unchanged to
 * archiveSession.
 */
package io.github.renvimex.motd.agentwire

private class AgentwireArchiveSessionSheet(
    private val receiver: AgentwireViewModel,
) : (String, Boolean) -> Unit {
    override fun invoke(sessionId: String, archive: Boolean) {
        receiver.archiveSession(sessionId, archive)
    }
}
