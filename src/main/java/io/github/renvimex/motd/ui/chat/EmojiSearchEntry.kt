package io.github.renvimex.motd.ui.chat

/**
 * Pairs an emoji string with a name string as one immutable value.
 */
data class EmojiSearchEntry(
    val emoji: String,
    val name: String,
)
