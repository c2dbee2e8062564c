/*
 * Binds one EmojiSearchEntry to onPick, so calling this no-argument function passes that
 * suggestion to the handler.
 */
package io.github.renvimex.motd.ui.components

import io.github.renvimex.motd.ui.chat.EmojiSearchEntry

internal class SuggestionPickCallback(
    private val onPick: (EmojiSearchEntry) -> Unit,
    private val suggestion: EmojiSearchEntry,
) : () -> Unit {
    override fun invoke() = onPick(suggestion)
}
