/*
 * Turns a stream of IRC events into registration outcomes for one command by passing the source
 * through a RegistrationReplyCollector, which filters each event and maps it to an outcome.
 */
package io.github.renvimex.motd.irc.client

import io.github.renvimex.motd.irc.event.IrcEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class RegistrationReplyFlow(
    private val source: Flow<IrcEvent>,
    private val command: String,
) : Flow<AccountRegistrationWire> {
    override suspend fun collect(collector: FlowCollector<AccountRegistrationWire>) {
        source.collect(
            RegistrationReplyCollector(
                collector = collector,
                command = command,
            ),
        )
    }
}
