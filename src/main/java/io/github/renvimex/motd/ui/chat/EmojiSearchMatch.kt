package io.github.renvimex.motd.ui.chat

/**
 * Bundles an entry with an EmojiMatchScore and an integer originalIndex, visible only inside the
 * module.
 */
internal data class EmojiSearchMatch(
    val entry: EmojiSearchEntry,
    val score: EmojiMatchScore,
    val originalIndex: Int,
)
