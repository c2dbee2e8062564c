package io.github.renvimex.motd.data.repo

/**
 * Builds a SQL LIKE prefix pattern; matching it literally needs an ESCAPE '\' clause. Example:
 * "a_b" gives "a\_b%".
 */
fun nickSuggestionLikePattern(prefix: String): String {
    val escaped =
        buildString {
            // Backslash is escaped too, so a literal '\' in the prefix is not read as an escape.
            prefix.forEach { character ->
                when (character) {
                    '\\', '%', '_' -> append('\\').append(character)
                    else -> append(character)
                }
            }
        }
    return "$escaped%"
}
