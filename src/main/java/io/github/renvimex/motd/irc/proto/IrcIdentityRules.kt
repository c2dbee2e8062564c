package io.github.renvimex.motd.irc.proto

/** The naming rules a network announces in ISUPPORT (CASEMAPPING, CHANTYPES), kept so names compare without a live client. */
data class IrcIdentityRules(val caseMapping: String? = null, val chanTypes: String? = null) {
    fun normalize(name: String): String {
        val mapping = caseMapping?.lowercase() ?: "rfc1459"
        return buildString(name.length) {
            for (c in name) append(
                when {
                    c in 'A'..'Z' -> c + 32
                    mapping == "ascii" -> c
                    c == '[' -> '{'
                    c == ']' -> '}'
                    c == '\\' -> '|'
                    c == '~' && mapping == "rfc1459" -> '^'
                    else -> c
                },
            )
        }
    }
}
