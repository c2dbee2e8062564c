package io.github.renvimex.motd.ui.invite

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector

// Forwards each collected NickServ reply into the channel.
internal fun Channel<String>.nickServResponseCollector(): FlowCollector<String> = FlowCollector(this::send)
