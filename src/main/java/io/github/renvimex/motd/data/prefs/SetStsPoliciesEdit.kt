/*
 * Saves the STS policies JSON text as given, or removes the entry when null is passed.
 */
package io.github.renvimex.motd.data.prefs

import androidx.datastore.preferences.core.MutablePreferences

internal fun setStsPoliciesEdit(preferences: MutablePreferences, jsonBlob: String?) {
    if (jsonBlob == null) {
        preferences.remove(PrefKeys.STS_POLICIES)
    } else {
        preferences[PrefKeys.STS_POLICIES] = jsonBlob
    }
}
