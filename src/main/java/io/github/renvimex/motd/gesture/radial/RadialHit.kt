/*
 * Possible outcomes of a radial hit test; Slice and Descend each carry an index.
 */
package io.github.renvimex.motd.gesture.radial

sealed interface RadialHit {
    data class Slice(val index: Int) : RadialHit
    data class Descend(val index: Int) : RadialHit
    data object Deadzone : RadialHit
    data object Outside : RadialHit
}
