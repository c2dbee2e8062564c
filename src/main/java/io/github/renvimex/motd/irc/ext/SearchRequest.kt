package io.github.renvimex.motd.irc.ext

/** A soju.im/search query: [target] is the channel or nick searched, [after]/[before] epoch milliseconds. */
data class SearchRequest(
    val target: String,
    val text: String? = null,
    val from: String? = null,
    val after: Long? = null,
    val before: Long? = null,
    val limit: Int = 50,
)

/** The kind of line a server search hit is. */
enum class SearchResultKind { PRIVMSG, NOTICE, ACTION }
