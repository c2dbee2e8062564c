/*
 * Type test that is true only for Ready states; null gives false.
 */
package io.github.renvimex.motd.ui.invite

import io.github.renvimex.motd.irc.event.IrcClientState

internal fun isReadyState(state: IrcClientState?): Boolean = state is IrcClientState.Ready
