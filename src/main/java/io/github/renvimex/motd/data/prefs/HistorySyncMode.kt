package io.github.renvimex.motd.data.prefs

/** Per-room history sync override; only the legacy HistorySync*Row classes name it. */
enum class HistorySyncMode { DEFAULT, FULL, OFF }
