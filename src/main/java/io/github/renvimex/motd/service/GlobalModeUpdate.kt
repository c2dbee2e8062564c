/*
 * Builds a config copy carrying a new global notification mode.
 */
package io.github.renvimex.motd.service

/**
 * The receiver replaces mode; all other config fields stay unchanged.
 */
internal fun NotificationMode.updateGlobalMode(config: NotificationConfig): NotificationConfig =
    config.copy(mode = this)
