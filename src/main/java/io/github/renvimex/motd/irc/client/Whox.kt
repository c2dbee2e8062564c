package io.github.renvimex.motd.irc.client

/**
 * Whether a WHOX user-modes field ([flags] from `IrcEvent.WhoxRow`) marks the
 * member as a bot, given the network's advertised bot mode character.
 *
 * With [botMode] or [flags] unknown there is nothing to match, so the function
 * returns `false`.
 */
fun whoxFlagsIndicateBot(flags: String?, botMode: Char?): Boolean =
    botMode != null && flags?.contains(botMode) == true
