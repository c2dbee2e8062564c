/*
 * Immutable value pairing a workspace mode with a list width given in dp.
 */
package io.github.renvimex.motd.ui.nav

internal data class ChatWorkspacePolicy(
    val mode: ChatWorkspaceMode,
    val listWidthDp: Float,
)
