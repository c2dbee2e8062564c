@file:JvmName("NotificationSettingsKt")

package io.github.renvimex.motd.service

import android.content.Context
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.serialization.json.Json

/** Settings store for notification behavior. */
internal val Context.notificationSettingsDataStore by preferencesDataStore(name = "channel_watch")

/**
 * Keys for the Preferences DataStore file above. The global config is stored as one versioned
 * JSON string; the watched buffer ID and its expiry are stored under separate keys.
 */
private val CONFIG = stringPreferencesKey("config_v1")

/**
 * Buffer ID of the active watch; kept apart from the JSON config so it can change without
 * rewriting the config.
 */
private val BUFFER_ID = longPreferencesKey("buffer_id")

/**
 * Expiry of that watch; Long.MAX_VALUE marks a watch that never expires.
 */
private val EXPIRES_AT = longPreferencesKey("expires_at")

/** JSON parser that ignores unknown keys. */
private val notificationJson =
    Json {
        // Stored JSON with fields this class lacks still decodes instead of throwing.
        ignoreUnknownKeys = true
    }

/** A watch whose expiry is [Long.MAX_VALUE] never expires. */
val ChannelWatchState.isForever: Boolean
    get() = expiresAt == Long.MAX_VALUE
