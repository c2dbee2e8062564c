/*
 * Output of one step: the next state, the consumed vertical delta (zero by default) and any
 * effects.
 */
package io.github.renvimex.motd.ui.chatlist

internal data class ArchiveFolderPullResult(
    val state: ArchiveFolderPullState,
    val consumedY: Float = 0f,
    val effects: List<ArchiveFolderPullEffect> = emptyList()
)
