/*
 * Implements GlobalFeedPrefs with one boolean in the "global_feed" DataStore file, read as a Flow
 * and written by a single edit.
 */
package io.github.renvimex.motd.data.prefs

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

private val Context.globalFeedDataStore by preferencesDataStore(name = "global_feed")
/**
 * The name is unique only within this DataStore file, so other stores can also use "enabled"
 * without clashing.
 */
private val ENABLED = booleanPreferencesKey("enabled")

/** Off until turned on. */
@Singleton
class GlobalFeedPrefsImpl @Inject constructor(
    @ApplicationContext context: Context,
) : GlobalFeedPrefs {
    private val store = context.globalFeedDataStore

    // An absent key reads as false.
    override val enabled: Flow<Boolean> = store.data.map { it[ENABLED] ?: false }

    override suspend fun setEnabled(enabled: Boolean) {
        store.edit { it[ENABLED] = enabled }
    }
}
