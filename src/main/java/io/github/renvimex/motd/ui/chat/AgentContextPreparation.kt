/*
 * Declares five fixed states; their declaration order fixes each ordinal.
 */
package io.github.renvimex.motd.ui.chat

enum class AgentContextPreparation {
    READY,
    NO_CONTEXT,
    TOO_LARGE,
    FAILED,
    PENDING_SHARE,
}
