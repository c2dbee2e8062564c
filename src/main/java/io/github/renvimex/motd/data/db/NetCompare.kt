package io.github.renvimex.motd.data.db

object NetCompare {
    /** Collation for nick comparisons in SQL: ASCII case folding (custom collations cannot be registered through Room). */
    const val COLLATE_NC_NICK: String = "NOCASE"
}
