package io.github.renvimex.motd.irc.proto

/** The ISUPPORT (005) tokens a server announced, with the naming rules they imply. */
class Isupport(val tokens: Map<String, String> = emptyMap()) {
    val rules = IrcIdentityRules(tokens["CASEMAPPING"], tokens["CHANTYPES"])

    operator fun get(name: String): String? = tokens[name]

    fun normalize(value: String): String = rules.normalize(value)

    fun isChannel(name: String): Boolean = name.isNotEmpty() && name[0] in (tokens["CHANTYPES"] ?: "#&")

    /** Applies one 005 line's tokens (`-TOKEN` removes one) to this set. */
    fun plus(params: List<String>): Isupport {
        val next = tokens.toMutableMap()
        for (token in params) {
            if (token.startsWith('-')) next.remove(token.substring(1))
            else next[token.substringBefore('=')] = unescape(token.substringAfter('=', ""))
        }
        return Isupport(next)
    }

    private fun unescape(value: String): String =
        Regex("\\\\x([0-9A-Fa-f]{2})").replace(value) { it.groupValues[1].toInt(16).toChar().toString() }
}
