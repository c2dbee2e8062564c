/*
 * Immutable ring snapshot holding entries, center and arc, with focus unset and both flags false
 * by default.
 */
package io.github.renvimex.motd.gesture.radial

import androidx.compose.ui.geometry.Offset

data class RadialRing(
    val entries: List<RadialEntry>,
    val center: Offset,
    val arc: RadialArc,
    val focus: Int? = null,
    val armed: Boolean = false,
    val overflow: Boolean = false,
)
