/*
 * Writes the boolean into the preferences as its text form, "true" or "false".
 */
package io.github.renvimex.motd.data.prefs

import androidx.datastore.preferences.core.MutablePreferences

internal fun setShowFolderChatsInAllEdit(preferences: MutablePreferences, enabled: Boolean) {
    preferences[PrefKeys.SHOW_FOLDER_CHATS_IN_ALL] = enabled.toString()
}
