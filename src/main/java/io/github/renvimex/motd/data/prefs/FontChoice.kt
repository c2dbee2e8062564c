package io.github.renvimex.motd.data.prefs

/** App-wide font family choice. */
enum class FontChoice {
    /**
     * Persisted values depend on these names; renaming one loses any saved choice that used it.
     */
    SYSTEM,
    SANS,
    SERIF,
    MONOSPACE,
    JETBRAINS_MONO,
    CUSTOM,
}
