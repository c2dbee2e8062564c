/*
 * Persists Agentwire settings in a Preferences DataStore named "agentwire". It holds a Labs
 * enabled flag, which reads as false until first set. It also holds one optional context string
 * per buffer, keyed "context_<bufferId>"; for example, buffer 42 uses "context_42". enabled is a
 * live Flow that emits on every change, while keptContext reads only the current snapshot.
 */
package io.github.renvimex.motd.agentwire

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

private val Context.agentwireDataStore by preferencesDataStore(name = "agentwire")

/** The Labs switch and the chat context kept for later, per channel. */
@Singleton
class AgentwirePrefs @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    private val store get() = context.agentwireDataStore
    private val enabledKey = booleanPreferencesKey("enabled")

    val enabled: Flow<Boolean> get() = store.data.map { it[enabledKey] ?: false }

    suspend fun setEnabled(enabled: Boolean) {
        store.edit { it[enabledKey] = enabled }
    }

    // first() takes a single snapshot of the store, so a later change is not seen by a caller
    // already holding the result.
    suspend fun keptContext(bufferId: Long): String? = store.data.first()[stringPreferencesKey("context_$bufferId")]

    suspend fun keepContext(bufferId: Long, text: String?) {
        // A null text removes the buffer's entry rather than storing a value, so keptContext
        // returns null afterwards.
        store.edit { if (text == null) it.remove(stringPreferencesKey("context_$bufferId")) else it[stringPreferencesKey("context_$bufferId")] = text }
    }
}
