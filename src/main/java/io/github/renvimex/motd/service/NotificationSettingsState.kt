package io.github.renvimex.motd.service

/**
 * Load state of the notification settings.
 */
sealed interface NotificationSettingsState {
    /**
     * State before settings are first read; the only state isLoaded treats as not loaded.
     */
    data object Loading : NotificationSettingsState

    /** Settings loaded; holds the current [config]. */
    data class Ready(val config: NotificationConfig) : NotificationSettingsState

    /** Settings could not be loaded. */
    data object Unavailable : NotificationSettingsState
}
