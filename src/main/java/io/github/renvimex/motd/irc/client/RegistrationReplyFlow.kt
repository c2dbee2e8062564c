/*
 * Suspends until the first registration outcome for a command appears on the client's broadcast
 * events, then stops collecting.
 */
package io.github.renvimex.motd.irc.client

import io.github.renvimex.motd.irc.event.IrcEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

private fun Flow<IrcEvent>.registrationFlow(command: String): Flow<AccountRegistrationWire> =
    RegistrationReplyFlow(this, command)

internal suspend fun IrcClient.awaitRegistrationReply(command: String): AccountRegistrationWire =
    broadcastEvents.registrationFlow(command).first()
