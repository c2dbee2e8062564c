/*
 * Inputs that drive the archive folder pull: gesture start, drag moves, clock ticks, release and
 * cancel, plus reveal-by-accessibility, revealed-row-hidden and reset signals.
 */
package io.github.renvimex.motd.ui.chatlist

internal sealed interface ArchiveFolderPullEvent {
    data class StartGesture(val timestampMs: Long) : ArchiveFolderPullEvent
    /**
     * Each drag step says where the movement came from and whether the list is at its top.
     */
    data class DragDelta(
        val deltaY: Float,
        val timestampMs: Long,
        val source: ArchiveFolderPullSource,
        val listAtTop: Boolean
    ) : ArchiveFolderPullEvent
    data class Tick(val timestampMs: Long) : ArchiveFolderPullEvent
    data class Release(val timestampMs: Long) : ArchiveFolderPullEvent
    data object Cancel : ArchiveFolderPullEvent
    data object RevealAccessibilityAction : ArchiveFolderPullEvent
    data object RevealedRowHidden : ArchiveFolderPullEvent
    data object Reset : ArchiveFolderPullEvent
}
