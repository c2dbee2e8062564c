/*
 * Writes the boolean into the mutable preferences as its text form, "true" or "false".
 */
package io.github.renvimex.motd.data.prefs

import androidx.datastore.preferences.core.MutablePreferences

internal fun setNickColorsEnabledEdit(preferences: MutablePreferences, enabled: Boolean) {
    preferences[PrefKeys.NICK_COLORS_ENABLED] = enabled.toString()
}
