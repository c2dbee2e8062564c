package io.github.renvimex.motd.ui.theme

/** OKLCH color representation. */
data class Oklch(val lightness: Float, val chroma: Float, val hue: Float)
