package io.github.renvimex.motd.service

import androidx.datastore.preferences.core.PreferencesFactory

/** Empty Preferences. */
private suspend fun emptyPreferences() = PreferencesFactory.createEmpty()
