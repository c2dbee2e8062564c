/*
 * Returns true when the two client states differ under equals, false when they match.
 */
package io.github.renvimex.motd.service

import io.github.renvimex.motd.irc.event.IrcClientState

internal suspend fun isStateChanged(state: IrcClientState, current: IrcClientState): Boolean {
    return state != current
}
