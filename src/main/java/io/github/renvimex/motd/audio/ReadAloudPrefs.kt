/*
 * Persists one ReadAloudConfig as JSON under the CONFIG key of its own preferences store, exposing
 * it as a flow and replacing it with an optional compare-and-set; stored values are normalized on
 * write and read, and a missing or undecodable value reads as the default config.
 */
package io.github.renvimex.motd.audio

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json

/** Read Aloud options, kept in their own data store. */
@Singleton
class ReadAloudPrefs
@Inject
constructor(@ApplicationContext context: Context) {
    private val store: DataStore<Preferences> = context.readAloudDataStore
    // Unknown stored keys are skipped when decoding, and fields equal to their defaults are still
    // written.
    private val json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
    }

    val systemConfig: Flow<ReadAloudConfig> = store.data.map { preferences -> decode(preferences[CONFIG]) }

    suspend fun replaceSystem(config: ReadAloudConfig, expectedConfig: ReadAloudConfig? = null) {
        store.edit { preferences ->
            if (expectedConfig != null && decode(preferences[CONFIG]) != expectedConfig) {
                // Throws IllegalStateException, aborting the edit so nothing is written.
                error("Voice options changed. Open them again.")
            }
            preferences[CONFIG] = json.encodeToString(ReadAloudConfig.serializer(), config.normalized())
        }
    }

    private fun decode(raw: String?): ReadAloudConfig = raw?.let { runCatching { json.decodeFromString(ReadAloudConfig.serializer(), it) }.getOrNull()?.normalized() } ?: ReadAloudConfig()
}
