/*
 * Keeps what invite enrollment brings in, per network, in one DataStore file: account drafts,
 * channel keys, imported cert pin markers and account reminder ids. Each is one JSON list under
 * its own key. Every write decodes the list, changes it as a map or set, and re-encodes it within
 * one edit, removing the key once the collection is empty. forgetNetwork drops a network from all
 * four at once.
 */
package io.github.renvimex.motd.data.prefs

import android.content.Context
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.encodeToString

private val Context.inviteEnrollmentDataStore by preferencesDataStore(name = "invite_enrollment")

internal val ACCOUNT_DRAFTS = stringPreferencesKey("account_drafts")
internal val CHANNEL_KEYS = stringPreferencesKey("channel_keys")
internal val IMPORTED_CERT_PINS = stringPreferencesKey("imported_cert_pins")
private val ACCOUNT_REMINDERS = stringPreferencesKey("account_reminders")

/** Account drafts, channel keys and certificate pins that invites brought in, and the account reminders. */
@Singleton
class InviteEnrollmentStore @Inject constructor(
    @ApplicationContext context: Context,
) : AccountReminderStore, InviteEnrollmentCleanup {
    private val store = context.inviteEnrollmentDataStore

    val accountDrafts: Flow<Map<Long, AccountEnrollmentDraft>> = InviteEnrollmentStoreAccountDraftsMap(store.data, this)

    /** Keyed by [channelKeyId]. */
    val channelKeys: Flow<Map<String, StoredChannelKey>> = InviteEnrollmentStoreChannelKeysMap(store.data, this)

    // Missing or unreadable text reads as an empty set.
    override val accountReminders: Flow<Set<Long>> = store.data.map { decodeReminderIds(it[ACCOUNT_REMINDERS]) }

    // True once markImportedCertPin has run for the network, until forgetNetwork removes it.
    fun hasImportedCertPin(networkId: Long): Flow<Boolean> =
        InviteEnrollmentStoreHasImportedCertPinMap(store.data, this).map { networkId in it }

    // Lowercasing the channel makes "#Foo" and "#foo" on network 3 share the id "3:#foo", so each
    // channel has one key regardless of case.
    fun channelKeyId(networkId: Long, channel: String): String = "$networkId:${channel.lowercase()}"

    // If two stored drafts have the same networkId, the later one wins in associateBy. Unreadable
    // text gives an empty map.
    fun decodeDrafts(raw: String?): Map<Long, AccountEnrollmentDraft> =
        decodeJsonOr(raw, emptyList<AccountEnrollmentDraft>()).associateBy { it.networkId }

    // Re-derives each map key from the entry itself, so the stored list holds no keys of its own.
    fun decodeChannelKeys(raw: String?): Map<String, StoredChannelKey> =
        decodeJsonOr(raw, emptyList<StoredChannelKey>()).associateBy { channelKeyId(it.networkId, it.channel) }

    fun decodeReminderIds(raw: String?): Set<Long> = decodeJsonOr(raw, emptyList<Long>()).toSet()

    suspend fun saveDraft(draft: AccountEnrollmentDraft) {
        // Replaces any earlier draft for the same network.
        store.edit { p -> p.putDrafts(decodeDrafts(p[ACCOUNT_DRAFTS]) + (draft.networkId to draft)) }
    }

    suspend fun clearDraft(networkId: Long) {
        store.edit { p -> p.putDrafts(decodeDrafts(p[ACCOUNT_DRAFTS]) - networkId) }
    }

    /** A null key forgets the channel's key. */
    suspend fun setChannelKey(networkId: Long, channel: String, key: String?) {
        // The old entry under this id is always removed first, then added back only when key is
        // non-null.
        val id = channelKeyId(networkId, channel)
        store.edit { p ->
            val keys = decodeChannelKeys(p[CHANNEL_KEYS]) - id
            p.putChannelKeys(if (key == null) keys else keys + (id to StoredChannelKey(networkId, channel, key)))
        }
    }

    suspend fun markImportedCertPin(networkId: Long) {
        store.edit { p -> p.putIds(IMPORTED_CERT_PINS, decodeReminderIds(p[IMPORTED_CERT_PINS]) + networkId) }
    }

    override suspend fun setAccountReminder(networkId: Long, enabled: Boolean) {
        store.edit { p ->
            val ids = decodeReminderIds(p[ACCOUNT_REMINDERS])
            // Set semantics make enabling twice, or disabling an id that is not present, a no-op.
            p.putIds(ACCOUNT_REMINDERS, if (enabled) ids + networkId else ids - networkId)
        }
    }

    // Channel keys are matched by the networkId stored in each entry, not by the id prefix.
    override suspend fun forgetNetwork(networkId: Long) {
        store.edit { p ->
            p.putDrafts(decodeDrafts(p[ACCOUNT_DRAFTS]) - networkId)
            p.putChannelKeys(decodeChannelKeys(p[CHANNEL_KEYS]).filterValues { it.networkId != networkId })
            p.putIds(IMPORTED_CERT_PINS, decodeReminderIds(p[IMPORTED_CERT_PINS]) - networkId)
            p.putIds(ACCOUNT_REMINDERS, decodeReminderIds(p[ACCOUNT_REMINDERS]) - networkId)
        }
    }

    private fun MutablePreferences.putDrafts(drafts: Map<Long, AccountEnrollmentDraft>) {
        // Only the values are written; decodeDrafts rebuilds the map from each draft's networkId.
        if (drafts.isEmpty()) remove(ACCOUNT_DRAFTS) else this[ACCOUNT_DRAFTS] = prefsJson.encodeToString(drafts.values.toList())
    }

    private fun MutablePreferences.putChannelKeys(keys: Map<String, StoredChannelKey>) {
        if (keys.isEmpty()) remove(CHANNEL_KEYS) else this[CHANNEL_KEYS] = prefsJson.encodeToString(keys.values.toList())
    }

    private fun MutablePreferences.putIds(key: Preferences.Key<String>, ids: Set<Long>) {
        // Sorting makes equal sets encode to identical text.
        if (ids.isEmpty()) remove(key) else this[key] = prefsJson.encodeToString(ids.sorted())
    }
}
