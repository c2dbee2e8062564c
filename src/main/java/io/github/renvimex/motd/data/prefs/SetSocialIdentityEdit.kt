/*
 * Toggles a nick in the friend or fool set within one preferences edit. Both sets are decoded, and
 * entries matching actor are removed from the chosen set. On enable, they are also removed from
 * the other set before key is added. Both sets are then rewritten.
 */
package io.github.renvimex.motd.data.prefs

import androidx.datastore.preferences.core.MutablePreferences
import io.github.renvimex.motd.irc.proto.IrcIdentityRules

internal fun DataStoreSettingsRepository.setSocialIdentityEdit(
    preferences: MutablePreferences,
    friend: Boolean,
    enabled: Boolean,
    key: String,
    identityRules: IrcIdentityRules,
    actor: String,
) {
    val friends = decodeNickSet(preferences[PrefKeys.FRIEND_NICKS]).toMutableSet()
    val fools = decodeNickSet(preferences[PrefKeys.FOOL_NICKS]).toMutableSet()
    val target = if (friend) friends else fools
    // Stored entries are trimmed and normalized before comparing; actor is compared as given.
    target.removeAll { identityRules.normalize(it.trim()) == actor }
    if (enabled) {
        // A nick can only be in one of the two sets at a time.
        val opposite = if (friend) fools else friends
        opposite.removeAll { identityRules.normalize(it.trim()) == actor }
        target += key
    }
    writeNickSet(preferences, PrefKeys.FRIEND_NICKS, friends)
    writeNickSet(preferences, PrefKeys.FOOL_NICKS, fools)
}
