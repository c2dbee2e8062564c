/*
 * Holds draft text, a hydrated flag and a revision counter, defaulting to empty, false and zero.
 */
package io.github.renvimex.motd.ui.chat

internal data class ComposerDraftState(
    val text: String = "",
    val hydrated: Boolean = false,
    val revision: Long = 0L,
)
