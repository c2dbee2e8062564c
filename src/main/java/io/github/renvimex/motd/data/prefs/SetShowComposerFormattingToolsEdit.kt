/*
 * Writes the formatting tools toggle into the preferences as the text "true" or "false".
 */
package io.github.renvimex.motd.data.prefs

import androidx.datastore.preferences.core.MutablePreferences

internal fun setShowComposerFormattingToolsEdit(preferences: MutablePreferences, show: Boolean) {
    preferences[PrefKeys.SHOW_COMPOSER_FORMATTING_TOOLS] = show.toString()
}
