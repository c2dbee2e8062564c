/*
 * Builds MARKREAD set and get messages. The shorter overloads fix the command name, and the
 * overloads that take a command reuse the same parameter shape for any command.
 */
package io.github.renvimex.motd.irc.ext

import io.github.renvimex.motd.irc.proto.IrcMessage

object ReadMarkerCommands {
    fun set(target: String, timestampMs: Long): IrcMessage =
        set(command = "MARKREAD", target = target, timestampMs = timestampMs)

    fun get(target: String): IrcMessage = get(command = "MARKREAD", target = target)

    /**
     * The time is sent as a timestamp= selector carrying millisecond ISO-8601 text.
     */
    fun set(command: String, target: String, timestampMs: Long): IrcMessage =
        IrcMessage(
            command = command,
            params = listOf(target, ChatHistorySelectors.timestamp(timestampMs)),
        )

    fun get(command: String, target: String): IrcMessage =
        IrcMessage(command = command, params = listOf(target))
}
