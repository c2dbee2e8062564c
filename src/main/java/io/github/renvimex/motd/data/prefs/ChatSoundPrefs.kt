/*
 * Holds the chat sound config as one JSON text under one key. ChatSoundPrefs reads it as a Flow,
 * and Context.chatSoundConfig reads it once. Both share the store and the ChatSoundConfig()
 * default, so they always agree.
 */
package io.github.renvimex.motd.data.prefs

import android.content.Context
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

private val Context.chatSoundDataStore by preferencesDataStore(name = "chat_sounds")
private val CHAT_SOUND_CONFIG = stringPreferencesKey("config")

/** The stored config, for the player that has no ChatSoundPrefs of its own. */
internal suspend fun Context.chatSoundConfig(): ChatSoundConfig = chatSoundDataStore.jsonConfig(CHAT_SOUND_CONFIG, ChatSoundConfig()).first()

class ChatSoundPrefs @Inject constructor(@ApplicationContext context: Context) {
    private val store = context.chatSoundDataStore

    val config: Flow<ChatSoundConfig> = store.jsonConfig(CHAT_SOUND_CONFIG, ChatSoundConfig())

    // Decodes the current config or the default, applies transform and writes the result back
    // within one edit.
    suspend fun update(transform: (ChatSoundConfig) -> ChatSoundConfig) {
        store.updateJsonConfig(CHAT_SOUND_CONFIG, ChatSoundConfig(), transform)
    }
}
