/*
 * Sends a message through the client's serialized send path and swallows any exception, so the
 * caller carries on.
 */
package io.github.renvimex.motd.irc.client

import io.github.renvimex.motd.irc.proto.IrcMessage
import io.github.renvimex.motd.irc.transport.IrcTransport

internal suspend fun sendReplyQuietly(client: IrcClient, transport: IrcTransport, message: IrcMessage) {
    runCatching { client.sendSerialized(transport, message) }
}
