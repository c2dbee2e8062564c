/*
 * Writes the redacted messages toggle into the preferences as "true" or "false" text.
 */
package io.github.renvimex.motd.data.prefs

import androidx.datastore.preferences.core.MutablePreferences

internal fun setShowRedactedMessagesEdit(preferences: MutablePreferences, show: Boolean) {
    preferences[PrefKeys.SHOW_REDACTED_MESSAGES] = show.toString()
}
