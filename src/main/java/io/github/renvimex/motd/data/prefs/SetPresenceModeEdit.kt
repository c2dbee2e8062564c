/*
 * Stores the mode under its enum name and removes the SHOW_JOIN_PART_QUIT entry in the same edit.
 */
package io.github.renvimex.motd.data.prefs

import androidx.datastore.preferences.core.MutablePreferences

internal fun setPresenceModeEdit(preferences: MutablePreferences, mode: PresenceMode) {
    preferences[PrefKeys.PRESENCE_MODE] = mode.name
    preferences.remove(PrefKeys.SHOW_JOIN_PART_QUIT)
}
