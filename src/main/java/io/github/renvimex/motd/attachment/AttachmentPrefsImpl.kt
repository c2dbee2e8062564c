/*
 * Stores the paste backend configuration as JSON under one key of the "attachments" DataStore.
 * Reads and writes go through the shared jsonConfig and updateJsonConfig helpers, and both receive
 * a default PasteBackendConfig.
 */
package io.github.renvimex.motd.attachment

import android.content.Context
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import io.github.renvimex.motd.data.prefs.jsonConfig
import io.github.renvimex.motd.data.prefs.updateJsonConfig
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

/**
 * Internal, so other code in the module shares this DataStore instead of opening a second one for
 * the same file.
 */
internal val Context.attachmentDataStore by preferencesDataStore(name = "attachments")
private val CONFIG = stringPreferencesKey("paste_backend")

@Singleton
class AttachmentPrefsImpl @Inject constructor(@ApplicationContext context: Context) : AttachmentPrefs {
    private val store = context.attachmentDataStore

    override val config: Flow<PasteBackendConfig> = store.jsonConfig(CONFIG, PasteBackendConfig())

    override suspend fun updateConfig(transform: (PasteBackendConfig) -> PasteBackendConfig) {
        store.updateJsonConfig(CONFIG, PasteBackendConfig(), transform)
    }
}
