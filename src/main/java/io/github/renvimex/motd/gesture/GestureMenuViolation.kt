/*
 * A closed set of violation cases, each naming its node by nodeId; TooDeep also carries a ring
 * number and RingOverflow a slice count.
 */
package io.github.renvimex.motd.gesture

sealed interface GestureMenuViolation {
    val nodeId: String

    data class TooDeep(
        override val nodeId: String,
        val ring: Int,
    ) : GestureMenuViolation

    data class DuplicateId(
        override val nodeId: String,
    ) : GestureMenuViolation

    data class BlankLabel(
        override val nodeId: String,
    ) : GestureMenuViolation

    data class RingOverflow(
        override val nodeId: String,
        val slices: Int,
    ) : GestureMenuViolation
}
