/*
 * Keeps the content preview switches as one JSON text in their own DataStore. It is read as a Flow
 * that falls back to ContentPreviewConfig defaults when the text is missing or unreadable.
 */
package io.github.renvimex.motd.data.prefs

import android.content.Context
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

internal val Context.contentPreviewDataStore by preferencesDataStore(name = "content_previews")
private val CONTENT_PREVIEW_CONFIG = stringPreferencesKey("config")

@Singleton
class ContentPreviewPrefs @Inject constructor(@ApplicationContext context: Context) {
    private val store = context.contentPreviewDataStore

    val config: Flow<ContentPreviewConfig> = store.jsonConfig(CONTENT_PREVIEW_CONFIG, ContentPreviewConfig())

    // Read, transform and write happen in one edit, so concurrent updates don't overwrite each
    // other's changes.
    suspend fun update(transform: (ContentPreviewConfig) -> ContentPreviewConfig) {
        store.updateJsonConfig(CONTENT_PREVIEW_CONFIG, ContentPreviewConfig(), transform)
    }
}
