/*
 * A predicate that is true when the current state does not equal the stored state, as
 * AwaitStateChange uses it.
 */
package io.github.renvimex.motd.service

import io.github.renvimex.motd.irc.event.IrcClientState

internal class StateDiffersFrom(
    private val state: IrcClientState,
) : suspend (IrcClientState) -> Boolean {
    override suspend fun invoke(current: IrcClientState): Boolean =
        current != state
}
