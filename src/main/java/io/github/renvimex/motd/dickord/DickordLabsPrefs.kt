/*
 * Keeps one on/off flag in a preferences DataStore taken from the application context. enabled
 * emits the flag and treats an unset key as false; setEnabled writes it.
 */
package io.github.renvimex.motd.dickord

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

@Singleton
open class DickordLabsPrefs protected constructor() {
    /**
     * Assigned only by the injected constructor, so an instance made through the protected
     * constructor fails at first access unless its subclass overrides both members.
     */
    private lateinit var store: DataStore<Preferences>

    @Inject
    constructor(@ApplicationContext context: Context) : this() {
        store = context.dickordLabsDataStore
    }

    // Built on each access so the store is read after construction.
    open val enabled: Flow<Boolean>
        get() = store.data.map { prefs -> prefs[ENABLED] ?: false }

    open suspend fun setEnabled(enabled: Boolean) {
        store.edit { prefs -> prefs[ENABLED] = enabled }
    }
}
