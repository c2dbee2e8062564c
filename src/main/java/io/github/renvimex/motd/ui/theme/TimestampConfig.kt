package io.github.renvimex.motd.ui.theme

import io.github.renvimex.motd.data.prefs.TimeFormat

/** Timestamp display config. */
data class TimestampConfig(
    val show: Boolean = true,
    val format: TimeFormat = TimeFormat.AUTO,
    val customPattern: String = "dd/MM/yyyy - HH:mm:ss",
)
