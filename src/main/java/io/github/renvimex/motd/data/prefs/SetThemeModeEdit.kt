/*
 * Stores the theme mode under its enum name in the preferences.
 */
package io.github.renvimex.motd.data.prefs

import androidx.datastore.preferences.core.MutablePreferences

internal fun setThemeModeEdit(preferences: MutablePreferences, mode: ThemeMode) {
    preferences[PrefKeys.THEME_MODE] = mode.name
}
