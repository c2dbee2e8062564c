/*
 * Pairs a ChatUiEvent with a Long id, so otherwise equal events stay distinct.
 */
package io.github.renvimex.motd.ui.chat

internal data class QueuedChatUiEvent(
    val id: Long,
    val value: ChatUiEvent,
)
