package io.github.renvimex.motd.service

import io.github.renvimex.motd.data.prefs.Settings

/**
 * Copies the three auto-away fields from the current settings.
 */
fun autoAwayConfig(settings: Settings): AutoAwayConfig =
    AutoAwayConfig(
        enabled = settings.autoAwayEnabled,
        minutes = settings.autoAwayMinutes,
        message = settings.autoAwayMessage,
    )
