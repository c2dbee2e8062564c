package io.github.renvimex.motd.ui.search

import io.github.renvimex.motd.irc.ext.SearchResultKind

/** One message matched by a server search, ready for display. */
data class ServerHitUi(
    val bufferId: Long,
    val sender: String,
    val text: String,
    val kind: SearchResultKind,
    val serverTime: Long,
    val msgid: String?,
)
