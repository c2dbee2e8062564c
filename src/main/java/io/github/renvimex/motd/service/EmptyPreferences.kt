package io.github.renvimex.motd.service

/** Empty Preferences. */
internal suspend fun emptyPreferences() = androidx.datastore.preferences.core.emptyPreferences()
