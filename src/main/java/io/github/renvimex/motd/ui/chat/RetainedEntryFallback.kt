/*
 * Holds a Long intent, an optional scroll position and a shared-viewport flag together.
 */
package io.github.renvimex.motd.ui.chat

data class RetainedEntryFallback(
    val intent: Long,
    val viewport: ChatScrollPosition?,
    val useSharedViewport: Boolean,
)
