package io.github.renvimex.motd.data.prefs

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first

private val Context.certTrustDataStore by preferencesDataStore(name = "cert_trust")

/** Host names compare without case; each port has its own pin. */
private fun pinKey(host: String, port: Int) = stringPreferencesKey("pin_${host.trim().lowercase()}:$port")

/** Certificates the user chose to trust (trust on first use), as SHA-256 fingerprints per host and port. */
@Singleton
class CertTrustStore @Inject constructor(@ApplicationContext context: Context) {
    private val store = context.certTrustDataStore

    suspend fun pinnedFor(host: String, port: Int): String? = store.data.first()[pinKey(host, port)]

    suspend fun pin(host: String, port: Int, sha256: String) {
        store.edit { it[pinKey(host, port)] = sha256 }
    }

    suspend fun forget(host: String, port: Int) {
        store.edit { it.remove(pinKey(host, port)) }
    }
}
