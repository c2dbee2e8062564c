package io.github.renvimex.motd.gesture.radial

data class RadialMenuState(
    val rings: List<RadialRing>,
) {
    /**
     * Rings must never be empty, since last() throws on an empty list.
     */
    val active: RadialRing get() = rings.last()
    /**
     * Null when nothing is focused or the focus index is out of range.
     */
    val focusedEntry get() = active.focus?.let { active.entries.getOrNull(it) }

    // Overflow rings don't count towards the menu depth.
    val depth get() = rings.count { !it.overflow }
}
