/*
 * Layout densities, stored by name under PrefKeys.LAYOUT_DENSITY.
 */
package io.github.renvimex.motd.data.prefs

enum class LayoutDensity { COMFORTABLE, COMPACT, TWO_LINE }
