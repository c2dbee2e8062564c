package io.github.renvimex.motd.service

/** Anything except [NotificationSettingsState.Loading] counts as loaded. */
private fun NotificationSettingsState.isLoaded(): Boolean = this !is NotificationSettingsState.Loading
