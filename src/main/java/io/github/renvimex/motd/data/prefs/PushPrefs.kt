/*
 * Stores a UnifiedPush endpoint and its key string for each network id in the "push_endpoints"
 * DataStore, under two separate keys. Reads are one-shot snapshots, and setEndpoint writes both
 * keys together in one edit.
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

private val Context.pushDataStore by preferencesDataStore(name = "push_endpoints")

/**
 * Separate keys per network, so the endpoint and the keys can each be absent.
 */
private fun endpointKey(networkId: Long) = stringPreferencesKey("endpoint_$networkId")
private fun keysKey(networkId: Long) = stringPreferencesKey("keys_$networkId")

/** UnifiedPush endpoints per network, with the keys (`p256dh=…;auth=…`) that the bouncer encrypts to. */
@Singleton
class PushPrefs @Inject constructor(@ApplicationContext context: Context) {
    private val store = context.pushDataStore

    suspend fun endpointFor(networkId: Long): String? = store.data.first()[endpointKey(networkId)]

    suspend fun keysFor(networkId: Long): String? = store.data.first()[keysKey(networkId)]

    /** A null endpoint forgets the network's endpoint. */
    suspend fun setEndpoint(networkId: Long, endpoint: String?, keys: String? = null) {
        store.edit {
            if (endpoint == null) it.remove(endpointKey(networkId)) else it[endpointKey(networkId)] = endpoint
            // The keys are written or removed independently of the endpoint. Because keys defaults
            // to null, calling setEndpoint with only an endpoint clears any stored keys.
            if (keys == null) it.remove(keysKey(networkId)) else it[keysKey(networkId)] = keys
        }
    }
}
