/*
 * Turns a SearchRequest into one SEARCH command whose single parameter is a semicolon-joined list
 * of name=value criteria, each value tag-escaped.
 */
package io.github.renvimex.motd.irc.ext

import io.github.renvimex.motd.irc.proto.IrcMessage

object SearchCommands {
    fun search(req: SearchRequest): IrcMessage {
        // A blank target throws IllegalArgumentException before anything is built.
        require(req.target.isNotBlank()) { "SEARCH requires a target" }
        val criteria = buildList {
            fun put(name: String, value: String) {
                add(name to value)
            }
            put("in", req.target)
            // Null or blank text and sender are omitted rather than sent empty.
            req.text?.takeIf(String::isNotBlank)?.let { put("text", it) }
            req.from?.takeIf(String::isNotBlank)?.let { put("from", it) }
            req.after?.let { put("after", ChatHistorySelectors.isoTimestamp(it)) }
            req.before?.let { put("before", ChatHistorySelectors.isoTimestamp(it)) }
            // The limit is clamped, so 0 becomes 1 and 500 becomes 100.
            put("limit", req.limit.coerceIn(1, 100).toString())
        }.joinToString(";") { (name, value) ->
            "$name=${IrcMessage.escapeTagValue(value)}"
        }
        return IrcMessage(command = "SEARCH", params = listOf(criteria))
    }
}
