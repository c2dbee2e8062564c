/*
 * Holds the radii and edge margin that size a radial menu's bands and labels.
 */
package io.github.renvimex.motd.gesture.radial

data class RadialMetrics(
    val deadzoneRadius: Float,
    val bandInnerRadius: Float,
    val bandOuterRadius: Float,
    val descendRadius: Float,
    val labelRadius: Float,
    val edgeMargin: Float,
)
