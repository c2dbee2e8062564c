package io.github.renvimex.motd.data.prefs

import io.github.renvimex.motd.irc.proto.IrcIdentityRules
import kotlinx.coroutines.flow.Flow

interface SettingsRepository {
    val settings: Flow<Settings>

    suspend fun setThemeMode(mode: ThemeMode)

    suspend fun setNickColorsEnabled(enabled: Boolean)

    suspend fun setPresenceMode(mode: PresenceMode)

    suspend fun setShowComposerEmoji(show: Boolean)

    suspend fun setShowComposerFormattingTools(show: Boolean)

    suspend fun setShowFolderChatsInAll(enabled: Boolean)

    suspend fun setShowRedactedMessages(show: Boolean)

    suspend fun setHistorySyncDepth(depth: HistorySyncDepth)

    /** Adds [nick] to, or removes it from, the friends ([friend]) or fools list; a nick sits in one list at most. */
    suspend fun setSocialIdentity(friend: Boolean, nick: String, enabled: Boolean, identityRules: IrcIdentityRules)

    /**
     * Stores [preferences] for the fools entries of [nick]: with [identityRules], every entry that
     * normalizes alike; without, only the entry equal to normalizeNick(nick). Defaults clear them.
     */
    suspend fun setFoolPreferences(nick: String, preferences: FoolPreferences, identityRules: IrcIdentityRules?)

    /** Stores the fields that [transform] changes, in one edit of the store. */
    suspend fun update(transform: (Settings) -> Settings)

    /** A null blob forgets every stored STS policy. */
    suspend fun setStsPolicies(jsonBlob: String?)
}
