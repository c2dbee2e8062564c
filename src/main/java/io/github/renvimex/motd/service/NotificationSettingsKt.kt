@file:JvmName("NotificationSettingsKt")

package io.github.renvimex.motd.service

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

/** Settings store for notification behavior. */
internal val Context.notificationSettingsDataStore by preferencesDataStore(name = "channel_watch")

/**
 * Keys for the Preferences DataStore file above. The global config is stored as one versioned
 * JSON string; the watched buffer ID and its expiry are stored under separate keys.
 */
internal val CONFIG = stringPreferencesKey("config_v1")

/**
 * Buffer ID of the active watch; kept apart from the JSON config so it can change without
 * rewriting the config.
 */
internal val BUFFER_ID = longPreferencesKey("buffer_id")

/**
 * Expiry of that watch; Long.MAX_VALUE marks a watch that never expires.
 */
internal val EXPIRES_AT = longPreferencesKey("expires_at")

/** JSON parser that ignores unknown keys. */
internal val notificationJson =
    Json {
        // Stored JSON with fields this class lacks still decodes instead of throwing.
        ignoreUnknownKeys = true
    }

/** A watch whose expiry is [Long.MAX_VALUE] never expires. */
val ChannelWatchState.isForever: Boolean
    get() = expiresAt == Long.MAX_VALUE

/** The stored config; a watch still kept under the older single-watch keys joins its watches. */
internal fun Preferences.notificationConfig(): NotificationConfig {
    val stored = this[CONFIG]?.let { runCatching { notificationJson.decodeFromString<NotificationConfig>(it) }.getOrNull() } ?: NotificationConfig()
    val id = this[BUFFER_ID] ?: return stored
    return stored.copy(watches = stored.watches + (id to (this[EXPIRES_AT] ?: Long.MAX_VALUE)))
}
