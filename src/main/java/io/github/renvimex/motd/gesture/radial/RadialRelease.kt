/*
 * Outcome of releasing the radial menu: cancel, or execute one chosen entry.
 */
package io.github.renvimex.motd.gesture.radial

internal sealed interface RadialRelease {
    data object Cancel : RadialRelease
    data class Execute(val entry: RadialEntry) : RadialRelease
}
