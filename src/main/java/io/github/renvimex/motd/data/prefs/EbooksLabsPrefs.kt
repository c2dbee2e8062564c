/*
 * Holds one boolean for the ebooks labs switch in its own DataStore file, exposed as a Flow and
 * set with a single edit.
 */
package io.github.renvimex.motd.data.prefs

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

private val Context.ebooksLabsDataStore by preferencesDataStore(name = "ebooks_labs")
private val EBOOKS_ENABLED = booleanPreferencesKey("enabled")

/** Labs switch for the ebooks feature; off until turned on. */
class EbooksLabsPrefs @Inject constructor(@ApplicationContext context: Context) {
    private val store = context.ebooksLabsDataStore

    // A missing key reads as false, so the feature stays off until setEnabled(true) is written.
    val enabled: Flow<Boolean> = store.data.map { it[EBOOKS_ENABLED] ?: false }

    suspend fun setEnabled(enabled: Boolean) {
        store.edit { it[EBOOKS_ENABLED] = enabled }
    }
}
