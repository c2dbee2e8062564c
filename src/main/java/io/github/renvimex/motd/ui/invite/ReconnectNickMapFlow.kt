package io.github.renvimex.motd.ui.invite

import io.github.renvimex.motd.irc.event.IrcClientState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

// Maps each upstream value to a client state in the context of the view model.
internal fun <T> Flow<T>.reconnectNickMap(
    model: AccountSetupViewModel,
    transform: suspend AccountSetupViewModel.(T) -> IrcClientState,
): Flow<IrcClientState> =
    map { value -> model.transform(value) }
