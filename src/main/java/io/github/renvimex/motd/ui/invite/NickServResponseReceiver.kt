package io.github.renvimex.motd.ui.invite

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel

// Waits for the next NickServ reply in the channel.
internal fun Channel<String>.receiveNickServResponse(): suspend CoroutineScope.() -> String = { receive() }
