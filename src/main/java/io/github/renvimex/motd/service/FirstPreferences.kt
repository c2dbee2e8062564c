package io.github.renvimex.motd.service

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.first

/**
 * One-shot first Preferences emission of the notification settings store.
 */
internal suspend fun Context.firstPreferences(): Preferences = notificationSettingsDataStore.data.first()
