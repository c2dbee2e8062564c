/*
 * Handles each raw inbound line of a connection in order. It resets the ping watchdog, parses the
 * line, answers server PINGs and lets the lag monitor consume its own PONGs. Everything else goes
 * to the registration state machine until the client is registered, and to the client's dispatcher
 * after that. The same transport, critical-event channel and disconnect flag are passed to the
 * client so that registration actions and dispatched messages share them.
 */
package io.github.renvimex.motd.irc.client

import io.github.renvimex.motd.irc.event.IrcEvent
import io.github.renvimex.motd.irc.proto.IrcMessage
import io.github.renvimex.motd.irc.proto.IrcParseException
import io.github.renvimex.motd.irc.transport.IrcTransport
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector

internal class RunConnectionCollector(
    private val watchdog: PingWatchdog,
    private val client: IrcClient,
    private val lagMonitor: LagMonitor,
    private val registration: RegistrationStateMachine,
    private val transport: IrcTransport,
    private val criticalEvents: Channel<IrcEvent>,
    private val disconnectedPublished: AtomicBoolean,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // Every inbound line — including PONG — resets the idle timer.
        watchdog.onInbound()
        val message = try {
            IrcMessage.parse(value)
        } catch (e: IrcParseException) {
            // Unparseable line: skip it, do not kill the session.
            return
        }
        if (message.command == "PING") {
            // Server-initiated ping: answer immediately, at any phase
            runCatching { client.sendSerialized(transport, "PONG ${message.params.firstOrNull().orEmpty()}") }
            return
        }
        // PONGs that the lag monitor does not claim fall through to normal handling.
        if (message.command == "PONG" && lagMonitor.onPong(message.params)) return
        if (!client.registered) {
            client.rememberAdvertisedCaps(message)
            for (action in registration.onMessage(message)) {
                client.applyRegAction(action, transport, criticalEvents, disconnectedPublished)
            }
            return
        }
        // A CompletableDeferred completes only once, so only the first post-registration message
        // signals activity.
        client.postRegistrationActivity.complete(Unit)
        client.dispatch(message, transport, criticalEvents)
    }
}
