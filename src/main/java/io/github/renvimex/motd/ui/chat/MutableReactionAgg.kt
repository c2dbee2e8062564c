package io.github.renvimex.motd.ui.chat

private class MutableReactionAgg(
    var mine: Boolean = false,
    val reactorDisplayNames: LinkedHashMap<String, String> = LinkedHashMap(),
)
