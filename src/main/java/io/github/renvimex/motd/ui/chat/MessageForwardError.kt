/*
 * Enumerates the failure kinds that a message forward can record in its state.
 */
package io.github.renvimex.motd.ui.chat

enum class MessageForwardError {
    SOURCE_UNAVAILABLE,
    TARGET_UNAVAILABLE,
    SEND_REJECTED,
    SEND_FAILED,
}
