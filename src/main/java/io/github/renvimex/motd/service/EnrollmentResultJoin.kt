/*
 * Sends an IRC JOIN for a single channel through the given client, passing the name unchanged as
 * the only parameter.
 */
package io.github.renvimex.motd.service

import io.github.renvimex.motd.irc.client.IrcClient
import io.github.renvimex.motd.irc.proto.IrcMessage

private class EnrollmentResultJoin(private val client: IrcClient) {
    suspend operator fun invoke(canonicalChannel: String) {
        client.send(IrcMessage(command = "JOIN", params = listOf(canonicalChannel)))
    }
}
