package io.github.renvimex.motd.avatar

/** An avatar link that [nick] (or [account]) published on a network. */
data class AvatarRecord(val networkId: Long, val nick: String, val account: String?, val url: String)
