/*
 * Closes the transport, discarding any exception close() throws so the caller never sees it.
 */
package io.github.renvimex.motd.irc.client

import io.github.renvimex.motd.irc.transport.IrcTransport

internal suspend fun closeTransport(transport: IrcTransport) {
    runCatching { transport.close() }
}
