/*
 * Watches the client's broadcast events for the first one that settles a web-push request. A raw
 * WEBPUSH message whose first two params equal the action and endpoint is a success. A FAIL
 * standard reply for WEBPUSH whose context contains the action is a failure; this match does not
 * check the endpoint. A disconnect ends the wait with its reason. Every other event maps to null
 * and is skipped, and first() stops collecting at the first match.
 */
package io.github.renvimex.motd.irc.client

import io.github.renvimex.motd.irc.event.IrcEvent

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapNotNull

suspend fun IrcClient.awaitWebPushResponse(action: String, endpoint: String): WebPushResponse =
    broadcastEvents.mapNotNull { event ->
        when (event) {
            is IrcEvent.Raw -> if (
                event.message.command == "WEBPUSH" &&
                    event.message.params.getOrNull(0) == action &&
                    event.message.params.getOrNull(1) == endpoint
            ) WebPushResponse.Success else null
            is IrcEvent.StandardReply -> if (
                event.severity == IrcEvent.StandardReplySeverity.FAIL &&
                    event.commandName == "WEBPUSH" &&
                    event.context.contains(action)
            ) WebPushResponse.Failure(event.code, event.description) else null
            is IrcEvent.Disconnected -> WebPushResponse.Disconnected(event.reason)
            else -> null
        }
    }.first()
