package io.github.renvimex.motd.data.prefs

/**
 * Stored by name; an unknown stored value falls back to COLLAPSE.
 */
enum class FoolsMode {
    /** Muted nicks still populate the feed, but their rows render collapsed. */
    COLLAPSE,

    /** Muted nicks are filtered out of the feed entirely. */
    HIDE,

    /** Muted nicks stay in the feed with their rows drawn dimmed. */
    DIMMED,
}
