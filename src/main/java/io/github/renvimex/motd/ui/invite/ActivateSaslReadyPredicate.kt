/*
 * Reports whether a client state is Ready; every other state yields false.
 */
package io.github.renvimex.motd.ui.invite

import io.github.renvimex.motd.irc.event.IrcClientState

internal suspend fun activateSaslReadyPredicate(state: IrcClientState): Boolean = state is IrcClientState.Ready
