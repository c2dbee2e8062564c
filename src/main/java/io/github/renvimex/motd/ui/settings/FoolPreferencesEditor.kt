/*
 * Updates one fool's preferences by reading the current settings, finding the nick's stored or
 * merged preferences, passing them through the caller's transform and writing the result back.
 */
package io.github.renvimex.motd.ui.settings

import io.github.renvimex.motd.data.prefs.FoolPreferences
import io.github.renvimex.motd.data.prefs.SettingsRepository
import io.github.renvimex.motd.data.prefs.normalizeNick
import io.github.renvimex.motd.irc.proto.IrcIdentityRules
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class FoolPreferencesEditor(
  private val settingsRepository: SettingsRepository,
) {
  /**
   * Serializes this editor's updates so concurrent read-modify-writes cannot overwrite each other.
   */
  private val mutex = Mutex()

  suspend fun update(
    nick: String,
    identityRules: IrcIdentityRules? = null,
    transform: (FoolPreferences) -> FoolPreferences,
  ) {
    mutex.withLock {
      val settings = settingsRepository.settings.first()
      // Nothing is written when the nick is not in the fools list.
      val preferences = if (identityRules == null) {
        // Without identity rules the nick is matched by its normalized key; a listed fool with no
        // stored entry starts from defaults.
        normalizeNick(nick).takeIf { it in settings.fools }?.let { key ->
          settings.foolPreferences[key] ?: FoolPreferences()
        }
      } else {
        foolEditorPreferences(
          nick = nick,
          globalMode = settings.foolsMode,
          fools = settings.fools,
          preferences = settings.foolPreferences,
          identityRules = identityRules,
        )
      } ?: return@withLock
      settingsRepository.setFoolPreferences(
        nick,
        transform(preferences),
        identityRules = identityRules,
      )
    }
  }
}
