package io.github.renvimex.motd.service

/**
 * Preset watch lengths in milliseconds, each with a string tag; FOREVER has null millis.
 */
enum class ChannelWatchDuration(val millis: Long?, val tag: String) {
    MIN_15(15 * 60_000L, "15"),
    MIN_30(30 * 60_000L, "30"),
    MIN_60(60 * 60_000L, "60"),
    FOREVER(null, "forever"),
}
