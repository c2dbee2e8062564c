package io.github.renvimex.motd.ui.chat

/**
 * Whether the seam loader may be armed: only while on screen, with history
 * ready and entry settled.
 */
internal data class SeamLoadingGate(
    val onScreen: Boolean,
    val historyReady: Boolean,
    val entrySettled: Boolean,
    /** Whether another page of history is unreachable. */
    val historyUnreachable: Boolean = false,
) {
    /**
     * Ignores historyUnreachable, so a gate can be armable even when no further page is reachable.
     */
    val armable: Boolean
        get() = onScreen && historyReady && entrySettled
}
