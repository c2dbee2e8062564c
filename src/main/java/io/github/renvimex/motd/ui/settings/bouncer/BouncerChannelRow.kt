package io.github.renvimex.motd.ui.settings.bouncer

/** One channel in the bouncer channels panel. */
internal data class BouncerChannelRow(val name: String, val status: String, val detached: Boolean)
