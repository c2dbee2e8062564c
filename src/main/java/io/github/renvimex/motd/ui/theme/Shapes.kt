/*
 * Maps MotdShapes entries onto the five Material 3 Shapes slots, from extraSmall to extraLarge.
 */
package io.github.renvimex.motd.ui.theme

import androidx.compose.material3.Shapes

val MotdMaterialShapes = Shapes(
    extraSmall = MotdShapes.tag,
    small = MotdShapes.compact,
    medium = MotdShapes.card,
    large = MotdShapes.bubble,
    extraLarge = MotdShapes.composer,
)
