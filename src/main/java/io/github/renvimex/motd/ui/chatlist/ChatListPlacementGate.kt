/*
 * Holds two independent flags that both default to false.
 */
package io.github.renvimex.motd.ui.chatlist

internal data class ChatListPlacementGate(
    val visible: Boolean = false,
    val rendered: Boolean = false,
) {
    /**
     * True only when both flags are set, so either flag alone never enables placement animation.
     */
    val animatesPlacement: Boolean
        get() = visible && rendered
}
