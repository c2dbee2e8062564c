package io.github.renvimex.motd.data.prefs

/** Rows kept per channel and per query; null means no limit (OFF) or a user-set one (CUSTOM). */
enum class HistoryRetention(val channelRows: Int?, val queryRows: Int?) {
    OFF(null, null),
    COMPACT(1_000, 5_000),
    BALANCED(5_000, 25_000),
    GENEROUS(20_000, 100_000),
    CUSTOM(null, null),
}
