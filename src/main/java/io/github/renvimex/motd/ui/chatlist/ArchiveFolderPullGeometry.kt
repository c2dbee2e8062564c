/*
 * Turns the dp tuning into pixel thresholds for one measured row; every value is a fixed fraction
 * of rowPx.
 */
package io.github.renvimex.motd.ui.chatlist

internal data class ArchiveFolderPullGeometry(
    val rowPx: Float
) {
    /**
     * Rejects NaN, infinite, zero and negative heights.
     */
    fun isValid(): Boolean = rowPx.isFinite() && rowPx > 0f

    /**
     * With rowPx 112, dwell starts at 8 and the hint at 32.
     */
    val dwellStartPx: Float get() = rowPx * (ArchiveFolderPull.DwellStartDp / ArchiveFolderPull.RowDp)
    val hintStartPx: Float get() = rowPx * (ArchiveFolderPull.HintStartDp / ArchiveFolderPull.RowDp)
    val armPx: Float get() = rowPx * ArchiveFolderPull.ArmRatio
    val disarmPx: Float get() = rowPx * ArchiveFolderPull.DisarmRatio
    /**
     * With rowPx 112, this gives 144.
     */
    val maxExposurePx: Float
        get() = rowPx * (1f + (ArchiveFolderPull.ExtraDp / ArchiveFolderPull.RowDp))
}
