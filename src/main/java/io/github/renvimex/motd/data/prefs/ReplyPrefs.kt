/*
 * Keeps reply settings as one JSON ReplyConfig in the "reply" DataStore, exposed as a Flow and
 * changed through a read-transform-write edit.
 */
package io.github.renvimex.motd.data.prefs

import android.content.Context
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

internal val Context.replyDataStore by preferencesDataStore(name = "reply")
private val REPLY_CONFIG = stringPreferencesKey("config")

@Singleton
class ReplyPrefs @Inject constructor(@ApplicationContext context: Context) {
    private val store = context.replyDataStore

    // Missing or unreadable text reads as ReplyConfig(), so the reply prefix is included by
    // default.
    val config: Flow<ReplyConfig> = store.jsonConfig(REPLY_CONFIG, ReplyConfig())

    suspend fun update(transform: (ReplyConfig) -> ReplyConfig) {
        store.updateJsonConfig(REPLY_CONFIG, ReplyConfig(), transform)
    }
}
