/*
 * Compares two client states with equals, returning true only when they are not equal.
 */
package io.github.renvimex.motd.service

import io.github.renvimex.motd.irc.event.IrcClientState

internal suspend fun isStateChangedAgain(state: IrcClientState, current: IrcClientState): Boolean {
    return state != current
}
