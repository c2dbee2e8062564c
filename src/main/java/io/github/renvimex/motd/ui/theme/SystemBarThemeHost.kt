package io.github.renvimex.motd.ui.theme

/** Marker interface for the host that owns system bar styling. */
interface SystemBarThemeHost
