/*
 * Remembers the name of the bouncer kind chosen for each network id, in its own DataStore file.
 * Reads take one snapshot of the store instead of a stream, so callers see only the value at call
 * time.
 */
package io.github.renvimex.motd.data.prefs

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first

private val Context.bouncerKindDataStore by preferencesDataStore(name = "bouncer_kind")

/**
 * One key per network id, so networks never share an entry.
 */
private fun kindKey(networkId: Long) = stringPreferencesKey("kind_$networkId")

/** The bouncer software (soju, ZNC, …) the user picked for a network, by name. */
@Singleton
class BouncerKindPrefs @Inject constructor(@ApplicationContext context: Context) {
    private val store = context.bouncerKindDataStore

    // Null when nothing is stored for the network.
    suspend fun kindFor(networkId: Long): String? = store.data.first()[kindKey(networkId)]

    /** A null kind forgets the network's entry. */
    suspend fun setKind(networkId: Long, kind: String?) {
        store.edit { if (kind == null) it.remove(kindKey(networkId)) else it[kindKey(networkId)] = kind }
    }
}
