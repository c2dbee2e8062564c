/*
 * Mutable mine flag plus an insertion-ordered String-to-String display-name map.
 */
package io.github.renvimex.motd.ui.chat

internal class MutableReactionAgg(
    var mine: Boolean = false,
    val reactorDisplayNames: LinkedHashMap<String, String> = LinkedHashMap(),
)
