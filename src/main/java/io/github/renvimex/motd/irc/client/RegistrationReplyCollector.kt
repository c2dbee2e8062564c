/*
 * Maps IRC events to registration outcomes for one command, passes on only the events that match,
 * and silently drops the rest.
 */
package io.github.renvimex.motd.irc.client

import io.github.renvimex.motd.irc.event.IrcEvent
import kotlinx.coroutines.flow.FlowCollector

internal class RegistrationReplyCollector(
    private val collector: FlowCollector<AccountRegistrationWire>,
    private val command: String,
) : FlowCollector<IrcEvent> {
    override suspend fun emit(value: IrcEvent) {
        val wire = when (value) {
            is IrcEvent.Raw -> {
                val message = value.message
                // The raw command match is case-sensitive, unlike the standard-reply check below.
                // Statuses other than the two below give null. Missing params become empty
                // strings: params ["SUCCESS"] give account "" and text "SUCCESS", because
                // lastOrNull returns the status itself.
                if (message.command == command) {
                    // First param is the status, second the account name, last the human-readable text.
                    when (message.params.firstOrNull()) {
                        "SUCCESS" -> AccountRegistrationWire.Success(
                            message.params.getOrNull(1) ?: "",
                            message.params.lastOrNull() ?: "",
                        )
                        "VERIFICATION_REQUIRED" -> AccountRegistrationWire.VerificationRequired(
                            message.params.getOrNull(1) ?: "",
                            message.params.lastOrNull() ?: "",
                        )
                        else -> null
                    }
                } else {
                    null
                }
            }
            is IrcEvent.StandardReply ->
                if (value.severity == IrcEvent.StandardReplySeverity.FAIL &&
                    value.commandName.equals(command, ignoreCase = true)
                ) {
                    // Only FAIL replies whose command name matches, ignoring case, become
                    // failures. Other severities for the same command are dropped.
                    AccountRegistrationWire.Failure(value.code, value.description)
                } else {
                    null
                }
            is IrcEvent.Disconnected -> AccountRegistrationWire.Disconnected(value.reason)
            else -> null
        }
        // Null marks an event that doesn't apply. Any Disconnected event yields an outcome
        // whatever the command, so a waiting caller ends when the connection is lost.
        if (wire != null) {
            collector.emit(wire)
        }
    }
}
