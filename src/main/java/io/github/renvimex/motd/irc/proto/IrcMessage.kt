/*
 * Reads and writes single IRC protocol lines. `parse` handles three parts in order: an optional
 * `@tags` block (its values unescaped), an optional `:source` (split by `Prefix.parse`), then the
 * command word and its parameters. `serialize` writes the same parts back in the same order,
 * escaping tag values and putting a colon before the last parameter when it needs one. `parse`
 * throws `IrcParseException` when a tags or source block has no space after it, or when no command
 * word is left.
 */
package io.github.renvimex.motd.irc.proto

import java.time.Instant

class IrcParseException(message: String) : Exception(message)

/** The source of a message: `nick!user@host`, or a bare server name. */
data class Prefix(val nick: String, val user: String? = null, val host: String? = null) {
    /**
     * A source counts as a server only when it has no user or host part and its name holds a dot,
     * so `irc.example.net` is a server and `alice` is not.
     */
    val isServer: Boolean get() = user == null && host == null && '.' in nick

    override fun toString(): String = nick + (user?.let { "!$it" } ?: "") + (host?.let { "@$it" } ?: "")

    companion object {
        fun parse(raw: String): Prefix {
            // Splits at the first '@' before looking for '!', so `a!b@c` gives nick a, user b and
            // host c. `a@c` gives a null user, and `a` alone fills only the nick.
            val at = raw.indexOf('@')
            val hostless = if (at >= 0) raw.substring(0, at) else raw
            val bang = hostless.indexOf('!')
            return Prefix(
                nick = if (bang >= 0) hostless.substring(0, bang) else hostless,
                user = if (bang >= 0) hostless.substring(bang + 1) else null,
                host = if (at >= 0) raw.substring(at + 1) else null,
            )
        }
    }
}

/** One IRC line with its IRCv3 tags, source, command and parameters. */
data class IrcMessage(
    val command: String,
    val params: List<String> = emptyList(),
    val tags: Map<String, String> = emptyMap(),
    val prefix: Prefix? = null,
) {
    /** The `time` tag in epoch milliseconds, when the server sent one. */
    val serverTime: Long? get() = tags["time"]?.let { runCatching { Instant.parse(it).toEpochMilli() }.getOrNull() }

    fun serialize(): String = buildString {
        if (tags.isNotEmpty()) {
            append('@')
            // A tag with an empty value is written as a bare key, which `parse` reads back as an
            // empty value, so the round trip keeps it.
            tags.entries.joinTo(this, ";") { (k, v) -> if (v.isEmpty()) k else "$k=${escapeTagValue(v)}" }
            append(' ')
        }
        prefix?.let { append(':').append(it).append(' ') }
        append(command)
        params.forEachIndexed { i, p ->
            append(' ')
            // Only the last parameter can take a colon. Without one, an empty value would vanish,
            // a value with spaces would be split into several parameters, and a leading ':' would
            // be eaten when the line is parsed.
            if (i == params.lastIndex && (p.isEmpty() || ' ' in p || p.startsWith(':'))) append(':')
            append(p)
        }
    }

    companion object {
        fun parse(line: String): IrcMessage {
            var rest = line.trimEnd('\r', '\n')
            var tags = emptyMap<String, String>()
            if (rest.startsWith('@')) {
                // Tags must be followed by a space. When there is none (indexOf gives -1), no
                // command can follow.
                val end = rest.indexOf(' ').takeIf { it > 0 } ?: throw IrcParseException("tags without command")
                // When a tag key repeats, associate keeps the last value. A key with no '=' maps
                // to an empty string.
                tags = rest.substring(1, end).split(';').filter(String::isNotEmpty).associate { tag ->
                    val eq = tag.indexOf('=')
                    if (eq < 0) tag to "" else tag.substring(0, eq) to unescapeTagValue(tag.substring(eq + 1))
                }
                // trimStart lets several spaces separate the tags from what follows.
                rest = rest.substring(end + 1).trimStart(' ')
            }
            var prefix: Prefix? = null
            if (rest.startsWith(':')) {
                val end = rest.indexOf(' ').takeIf { it > 0 } ?: throw IrcParseException("source without command")
                prefix = Prefix.parse(rest.substring(1, end))
                rest = rest.substring(end + 1).trimStart(' ')
            }
            val params = mutableListOf<String>()
            // The first " :" left after tags and source marks the trailing parameter. For example,
            // `PRIVMSG #c :hi there` gives the head `PRIVMSG #c` and the trailing `hi there`.
            val trailing = rest.indexOf(" :")
            val head = if (trailing >= 0) rest.substring(0, trailing) else rest
            // Empty words are dropped, so repeated spaces between middle parameters do not create
            // empty parameters.
            val words = head.split(' ').filter(String::isNotEmpty)
            if (words.isEmpty()) throw IrcParseException("missing command")
            params += words.drop(1)
            // The trailing parameter is added even when it is empty, so `TOPIC #c :` keeps an
            // empty topic.
            if (trailing >= 0) params += rest.substring(trailing + 2)
            // The command is uppercased, so `privmsg` and `PRIVMSG` compare equal downstream.
            return IrcMessage(words[0].uppercase(), params, tags, prefix)
        }

        fun escapeTagValue(value: String): String = buildString(value.length) {
            for (c in value) when (c) {
                ';' -> append("\\:")
                ' ' -> append("\\s")
                '\\' -> append("\\\\")
                '\r' -> append("\\r")
                '\n' -> append("\\n")
                else -> append(c)
            }
        }

        /**
         * Reverses `escapeTagValue`. A lone backslash at the end is dropped, and an unknown escape
         * keeps just its character, so `\b` becomes `b`.
         */
        fun unescapeTagValue(value: String): String = buildString(value.length) {
            var i = 0
            while (i < value.length) {
                val c = value[i++]
                if (c != '\\') {
                    append(c)
                    continue
                }
                if (i == value.length) break
                when (val next = value[i++]) {
                    ':' -> append(';')
                    's' -> append(' ')
                    'r' -> append('\r')
                    'n' -> append('\n')
                    else -> append(next)
                }
            }
        }
    }
}
