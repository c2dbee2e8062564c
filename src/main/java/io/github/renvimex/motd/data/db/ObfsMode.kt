package io.github.renvimex.motd.data.db

/**
 * The four obfs modes, with NONE as the first value.
 */
enum class ObfsMode {
    NONE,
    SOCKS5,
    TOR,
    EMBEDDED_REALITY,
}
