package io.github.renvimex.motd.data.prefs

import android.content.Context
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import io.github.renvimex.motd.irc.proto.IrcIdentityRules
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.encodeToString

internal val Context.settingsDataStore by preferencesDataStore(name = "settings")

@Singleton
class DataStoreSettingsRepository @Inject constructor(
    @ApplicationContext context: Context,
) : SettingsRepository {
    private val store = context.settingsDataStore

    override val settings: Flow<Settings> = SettingsMapFlow(store.data, this)

    /** The stored STS policy blob, read by the IRC layer; null when none is stored. */
    val stsPolicies: Flow<String?> = store.data.map { it[PrefKeys.STS_POLICIES] }

    private suspend fun edit(block: (MutablePreferences) -> Unit) {
        store.edit { block(it) }
    }

    override suspend fun setThemeMode(mode: ThemeMode) = edit { setThemeModeEdit(it, mode) }

    override suspend fun setNickColorsEnabled(enabled: Boolean) = edit { setNickColorsEnabledEdit(it, enabled) }

    override suspend fun setPresenceMode(mode: PresenceMode) = edit { setPresenceModeEdit(it, mode) }

    override suspend fun setShowComposerEmoji(show: Boolean) = edit { setShowComposerEmojiEdit(it, show) }

    override suspend fun setShowComposerFormattingTools(show: Boolean) = edit { setShowComposerFormattingToolsEdit(it, show) }

    override suspend fun setShowFolderChatsInAll(enabled: Boolean) = edit { setShowFolderChatsInAllEdit(it, enabled) }

    override suspend fun setShowRedactedMessages(show: Boolean) = edit { setShowRedactedMessagesEdit(it, show) }

    override suspend fun setHistorySyncDepth(depth: HistorySyncDepth) = edit { it[PrefKeys.HISTORY_SYNC_DEPTH] = depth.name }

    override suspend fun setStsPolicies(jsonBlob: String?) = edit { setStsPoliciesEdit(it, jsonBlob) }

    override suspend fun setSocialIdentity(friend: Boolean, nick: String, enabled: Boolean, identityRules: IrcIdentityRules) {
        val key = nick.trim()
        edit { setSocialIdentityEdit(it, friend, enabled, key, identityRules, identityRules.normalize(key)) }
    }

    override suspend fun setFoolPreferences(nick: String, preferences: FoolPreferences, identityRules: IrcIdentityRules?) = edit { p ->
        val fools = decodeNickSet(p[PrefKeys.FOOL_NICKS])
        val entries = if (identityRules == null) {
            listOf(normalizeNick(nick)).filter { it in fools }
        } else {
            val actor = identityRules.normalize(nick.trim())
            fools.filter { identityRules.normalize(it.trim()) == actor }
        }
        val stored = decodeFoolPreferences(p[PrefKeys.FOOL_PREFERENCES]).filterKeys { it in fools && it !in entries }.toMutableMap()
        if (preferences != FoolPreferences()) entries.forEach { stored[it] = preferences }
        if (stored.isEmpty()) p.remove(PrefKeys.FOOL_PREFERENCES) else p[PrefKeys.FOOL_PREFERENCES] = prefsJson.encodeToString(stored.toMap())
    }
}
