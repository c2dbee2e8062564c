/*
 * Pairs the next radial menu state with the effect produced alongside it.
 */
package io.github.renvimex.motd.gesture.radial

data class RadialUpdate(
    val state: RadialMenuState,
    val effect: RadialEffect,
)
