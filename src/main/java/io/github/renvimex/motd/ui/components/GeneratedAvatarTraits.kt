/*
 * Value object of avatar trait choices: five integer selectors, two flags, a badge and an optional
 * mark.
 */
package io.github.renvimex.motd.ui.components

internal data class GeneratedAvatarTraits(
    val head: Int,
    val visor: Int,
    val accessory: Int,
    val expression: Int,
    val body: Int,
    val glitchScanline: Boolean,
    val tintedVisor: Boolean,
    val genericBadge: GenericBadge,
    val projectMark: ProjectMark?,
)
