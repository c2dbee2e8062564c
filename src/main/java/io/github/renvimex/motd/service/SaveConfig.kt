/*
 * Persists a config in one DataStore edit; storeConfig also removes BUFFER_ID and EXPIRES_AT.
 */
package io.github.renvimex.motd.service

import android.content.Context
import androidx.datastore.preferences.core.edit

internal suspend fun Context.saveConfig(config: NotificationConfig) {
    notificationSettingsDataStore.edit { prefs ->
        prefs.storeConfig(config)
    }
}
