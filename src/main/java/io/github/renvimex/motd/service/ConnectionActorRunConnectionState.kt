/*
 * Reports true for any IrcClientState that is not a Connecting instance, false for Connecting
 * itself.
 */
package io.github.renvimex.motd.service

import io.github.renvimex.motd.irc.event.IrcClientState

internal suspend fun isNotConnecting(state: IrcClientState): Boolean {
    return state !is IrcClientState.Connecting
}
