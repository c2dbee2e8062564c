/*
 * Builds MONITOR commands. Clear and status are single fixed messages. Add and remove return a
 * list, splitting the targets so that each serialized line stays within maxBytes where possible.
 */
package io.github.renvimex.motd.irc.ext

import io.github.renvimex.motd.irc.proto.IrcMessage

object MonitorCommands {
    fun clear(): IrcMessage = IrcMessage(command = "MONITOR", params = listOf("C"))

    fun status(): IrcMessage = IrcMessage(command = "MONITOR", params = listOf("S"))

    fun remove(targets: Collection<String>, maxBytes: Int = 400): List<IrcMessage> =
        chunk(operation = "-", targets = targets, maxBytes = maxBytes)

    fun add(targets: Collection<String>, maxBytes: Int = 400): List<IrcMessage> =
        chunk(operation = "+", targets = targets, maxBytes = maxBytes)

    private fun chunk(operation: String, targets: Collection<String>, maxBytes: Int): List<IrcMessage> {
        val messages = mutableListOf<IrcMessage>()
        var current = mutableListOf<String>()
        fun message(values: List<String>): IrcMessage =
            IrcMessage(command = "MONITOR", params = listOf(operation, values.joinToString(",")))

        // Blank targets and targets containing commas or spaces are dropped, because the list is
        // sent comma-joined as one parameter.
        targets
            .filter { it.isNotBlank() && !it.contains(',') && !it.contains(' ') }
            .forEach { target ->
                val candidate = current + target
                // Checks the UTF-8 size of the whole serialized line. A new chunk starts only when
                // the current chunk is non-empty, so a single oversized target is still sent alone
                // rather than lost.
                if (current.isNotEmpty() && message(candidate).serialize().toByteArray(Charsets.UTF_8).size > maxBytes) {
                    messages.add(message(current))
                    current = mutableListOf(target)
                } else {
                    current.add(target)
                }
            }
        // Flushes the last chunk, so input with no valid targets yields an empty list.
        if (current.isNotEmpty()) messages.add(message(current))
        return messages
    }
}
