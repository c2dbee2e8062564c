/*
 * Tuning constants that ArchiveFolderPullGeometry converts to pixels using the row height.
 */
package io.github.renvimex.motd.ui.chatlist

internal object ArchiveFolderPull {
    const val RowDp = 56f
    const val DwellStartDp = 4f
    const val HintStartDp = 16f
    const val ExtraDp = 16f
    const val DisarmRatio = 0.70f
    /**
     * The arm threshold sits above the disarm threshold.
     */
    const val ArmRatio = 0.85f
    const val BeyondRowResistance = 0.20f
    const val DwellMillis = 200L
}
