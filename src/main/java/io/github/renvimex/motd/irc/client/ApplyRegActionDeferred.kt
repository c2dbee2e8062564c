/*
 * Sends a deferred registration line once pre-registration activity completes or the action's
 * delay runs out, whichever comes first.
 */
package io.github.renvimex.motd.irc.client

import io.github.renvimex.motd.irc.transport.IrcTransport
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull

internal suspend fun IrcClient.applyRegActionDeferred(
    action: RegistrationStateMachine.Action,
    transport: IrcTransport,
    preregistrationActivity: CompletableDeferred<Unit>,
) {
    // The cast throws for any action other than SendDeferred.
    val delayMs = (action as RegistrationStateMachine.Action.SendDeferred).delayMs
    withTimeoutOrNull(delayMs) { preregistrationActivity.await() }
    // Drops the line if the client switched to another transport during the wait.
    if (this.transport !== transport) return
    try {
        sendSerialized(transport, action.line)
    } catch (_: Throwable) {
        // Send failures are ignored.
    }
}
