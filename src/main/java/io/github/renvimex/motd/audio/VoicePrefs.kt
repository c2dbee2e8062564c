package io.github.renvimex.motd.audio

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

private val Context.voiceDataStore by preferencesDataStore(name = "voice")
private val QUALITY = stringPreferencesKey("quality")
private val NOISE_REDUCTION = booleanPreferencesKey("noise_reduction")
private val ENCRYPTION = booleanPreferencesKey("encryption")

@Singleton
class VoicePrefs @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    val config: Flow<VoiceConfig> = context.voiceDataStore.data.map { p ->
        VoiceConfig(
            quality = p[QUALITY]?.let { runCatching { VoiceQuality.valueOf(it) }.getOrNull() } ?: VoiceQuality.BALANCED,
            noiseReduction = p[NOISE_REDUCTION] ?: true,
            encryption = p[ENCRYPTION] ?: true,
        )
    }

    suspend fun update(config: VoiceConfig) {
        context.voiceDataStore.edit { it[QUALITY] = config.quality.name; it[NOISE_REDUCTION] = config.noiseReduction; it[ENCRYPTION] = config.encryption }
    }
}
