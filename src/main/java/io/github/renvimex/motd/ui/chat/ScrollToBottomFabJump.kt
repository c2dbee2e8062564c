package io.github.renvimex.motd.ui.chat

/**
 * What a scroll-to-bottom FAB tap jumps to: the newest row, or a mention target.
 */
internal sealed interface ScrollToBottomFabJump {
    /**
     * Plain object, unlike the data objects used elsewhere, so it has identity equality only.
     */
    object Newest : ScrollToBottomFabJump

    data class Mention(
        val target: ChatPositionTarget,
    ) : ScrollToBottomFabJump
}
