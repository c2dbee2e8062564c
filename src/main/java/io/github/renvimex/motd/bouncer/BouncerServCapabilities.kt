package io.github.renvimex.motd.bouncer

/** The BouncerServ commands a bouncer offers; [verified] once its `help` listed them. */
data class BouncerServCapabilities(val commands: Set<String>, val verified: Boolean) {
    /** An unverified set allows every command: the bouncer decides. */
    fun supports(command: String): Boolean = !verified || command in commands

    companion object {
        /** Each `help` line's leading words before its first flag or argument; `a|b` lists alternatives. */
        fun fromHelp(replies: List<String>): BouncerServCapabilities {
            val commands = replies.flatMapTo(linkedSetOf()) { line ->
                val words = line.substringBefore(':').trim().split(' ').takeWhile { it.isNotEmpty() && it[0].isLetter() }.take(2)
                if (words.size < 2) words else words[1].split('|').map { "${words[0]} $it" }
            }
            return BouncerServCapabilities(commands, commands.isNotEmpty())
        }
    }
}
