/*
 * Implements SettingsRepository over the "settings" DataStore, where every value is text. Reads go
 * through SettingsMapFlow, and each single-setting setter runs its *Edit helper inside one edit.
 * update rebuilds the current Settings from the raw preferences and applies the caller's
 * transform. It then writes back only the updatableFields entries whose text changed, plus
 * presence mode through its own helper. setFoolPreferences edits per-nick fool preferences against
 * the stored fools nick set.
 */
package io.github.renvimex.motd.data.prefs

import android.content.Context
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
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

    // Wraps store.edit so each setter writes inside one atomic edit.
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

    // Written here directly instead of through an *Edit helper, and stored by enum name.
    override suspend fun setHistorySyncDepth(depth: HistorySyncDepth) = edit { it[PrefKeys.HISTORY_SYNC_DEPTH] = depth.name }

    override suspend fun setStsPolicies(jsonBlob: String?) = edit { setStsPoliciesEdit(it, jsonBlob) }

    override suspend fun update(transform: (Settings) -> Settings) {
        store.edit { p ->
            var old = Settings()
            PrefsToSettingsCollector({ old = it }, this).emit(p)
            val new = transform(old)
            // Presence mode is not in updatableFields, so it is compared and written through its
            // helper here.
            if (new.presenceMode != old.presenceMode) setPresenceModeEdit(p, new.presenceMode)
            // Only changed text is written, so keys that were absent stay absent and keep reading
            // as defaults. For example, a transform that only flips dynamicColor from false to
            // true writes just DYNAMIC_COLOR = "true".
            for ((key, field) in updatableFields) field(new).takeIf { it != field(old) }?.let { p[key] = it }
        }
    }

    override suspend fun setSocialIdentity(friend: Boolean, nick: String, enabled: Boolean, identityRules: IrcIdentityRules) {
        // The trimmed nick is the stored key, and the identity rules' normalized form is passed
        // with it for matching.
        val key = nick.trim()
        edit { setSocialIdentityEdit(it, friend, enabled, key, identityRules, identityRules.normalize(key)) }
    }

    // Sets or clears the preferences of every fools entry that matches nick. Without identity
    // rules, only the normalizeNick form matches, and only if it is already in the fools set. With
    // rules, every stored entry whose trimmed, normalized form equals the actor's matches, so
    // several spellings share one setting.
    override suspend fun setFoolPreferences(nick: String, preferences: FoolPreferences, identityRules: IrcIdentityRules?) = edit { p ->
        val fools = decodeNickSet(p[PrefKeys.FOOL_NICKS])
        val entries = if (identityRules == null) {
            listOf(normalizeNick(nick)).filter { it in fools }
        } else {
            val actor = identityRules.normalize(nick.trim())
            fools.filter { identityRules.normalize(it.trim()) == actor }
        }
        // Keeps preferences only for nicks still in the fools set and not being replaced, so
        // entries for removed nicks are dropped on every call.
        val stored = decodeFoolPreferences(p[PrefKeys.FOOL_PREFERENCES]).filterKeys { it in fools && it !in entries }.toMutableMap()
        // A default FoolPreferences with null visibility means no override, so the matching
        // entries are simply left out.
        if (preferences != FoolPreferences()) entries.forEach { stored[it] = preferences }
        // An empty map removes the key instead of storing an empty object.
        if (stored.isEmpty()) p.remove(PrefKeys.FOOL_PREFERENCES) else p[PrefKeys.FOOL_PREFERENCES] = prefsJson.encodeToString(stored.toMap())
    }
}

/** The settings [SettingsRepository.update] writes, each as the text its key stores. */
private val updatableFields: List<Pair<Preferences.Key<String>, (Settings) -> String>> = listOf(
    PrefKeys.THEME_MODE to { it.themeMode.name },
    PrefKeys.DYNAMIC_COLOR to { it.dynamicColor.toString() },
    PrefKeys.DELIVERY_MODE to { it.deliveryMode.name },
    PrefKeys.LAYOUT_DENSITY to { it.layoutDensity.name },
    PrefKeys.NICK_COLORS_ENABLED to { it.nickColorsEnabled.toString() },
    PrefKeys.NICK_COLOR_PALETTE to { it.nickColorPalette.name },
    PrefKeys.NICK_COLOR_OVERRIDES to { prefsJson.encodeToString(it.nickColorHueOverrides) },
    PrefKeys.FOOLS_MODE to { it.foolsMode.name },
    PrefKeys.SHOW_REDACTED_MESSAGES to { it.showRedactedMessages.toString() },
    PrefKeys.AVATAR_STYLE to { it.avatarStyle.name },
    PrefKeys.SHOW_COMPOSER_EMOJI to { it.showComposerEmoji.toString() },
    PrefKeys.SHOW_COMPOSER_FORMATTING_TOOLS to { it.showComposerFormattingTools.toString() },
    PrefKeys.CHAT_SOUNDS_ENABLED to { it.chatSoundsEnabled.toString() },
    PrefKeys.HISTORY_RETENTION to { it.historyRetention.name },
    PrefKeys.HISTORY_RETENTION_CUSTOM_ROWS to { it.historyRetentionCustomRows.toString() },
    PrefKeys.AUTO_COMPACT_MB to { it.autoCompactMb.toString() },
    PrefKeys.AUTO_AWAY_ENABLED to { it.autoAwayEnabled.toString() },
    PrefKeys.AUTO_AWAY_MINUTES to { it.autoAwayMinutes.toString() },
    PrefKeys.AUTO_AWAY_MESSAGE to { it.autoAwayMessage },
    PrefKeys.FOLDER_DISPLAY_MODE to { it.folderDisplayMode.name },
    PrefKeys.SHOW_FOLDER_CHATS_IN_ALL to { it.showFolderChatsInAll.toString() },
)
