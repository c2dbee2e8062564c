/*
 * Adapts the view model's archiveSession into a callback that takes a session id and an archive
 * flag.
 */
package io.github.renvimex.motd.agentwire

private class AgentwireArchiveSession(
    private val receiver: AgentwireViewModel,
) : (String, Boolean) -> Unit {
    override fun invoke(sessionId: String, archive: Boolean) {
        receiver.archiveSession(sessionId, archive)
    }
}
