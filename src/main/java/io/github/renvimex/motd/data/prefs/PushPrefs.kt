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

private fun endpointKey(networkId: Long) = stringPreferencesKey("endpoint_$networkId")

/** UnifiedPush endpoints per network. */
@Singleton
class PushPrefs @Inject constructor(@ApplicationContext context: Context) {
    private val store = context.pushDataStore

    suspend fun endpointFor(networkId: Long): String? = store.data.first()[endpointKey(networkId)]

    /** A null endpoint forgets the network's endpoint. */
    suspend fun setEndpoint(networkId: Long, endpoint: String?) {
        store.edit { if (endpoint == null) it.remove(endpointKey(networkId)) else it[endpointKey(networkId)] = endpoint }
    }
}
