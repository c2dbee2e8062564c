@file:JvmName("FoolPreferencesEditorKt")

package io.github.renvimex.motd.ui.settings

import io.github.renvimex.motd.data.prefs.FoolPreferences
import io.github.renvimex.motd.data.prefs.FoolsMode
import io.github.renvimex.motd.data.prefs.merge
import io.github.renvimex.motd.irc.proto.IrcIdentityRules

/**
 * Merges the preferences of every fools entry that normalizes to [nick].
 * The visibility is cleared when none of the matching entries sets one.
 */
fun foolEditorPreferences(
  nick: String,
  globalMode: FoolsMode,
  fools: Set<String>,
  preferences: Map<String, FoolPreferences>,
  identityRules: IrcIdentityRules,
): FoolPreferences? {
  val normalizedNick = identityRules.normalize(nick.trim())
  var merged: FoolPreferences? = null
  var hasVisibility = true
  for (entry in fools) {
    if (identityRules.normalize(entry.trim()) != normalizedNick) continue
    val current = preferences[entry] ?: FoolPreferences()
    // Stays true only while every matching entry leaves visibility unset; one explicit visibility
    // turns it false for good.
    hasVisibility = hasVisibility && current.visibility == null
    val previous = merged
    merged = if (previous == null) {
      current
    } else {
      // When the merge yields null, the later entry's preferences replace what was merged so far.
      previous.merge(current, globalMode) ?: current
    }
  }
  // Returns null when no entry matched, so callers can skip the write.
  return merged?.let { if (hasVisibility) it.copy(visibility = null) else it }
}
