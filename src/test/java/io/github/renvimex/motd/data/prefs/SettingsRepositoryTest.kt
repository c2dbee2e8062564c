/*
 * Writes each kind of setting through DataStoreSettingsRepository and reads it back from its
 * settings flow, starting from the default Settings. It covers the boolean and enum setters, the
 * raw STS policy text, the friends and fools nick lists and the per-nick fool preferences. Nick
 * matching goes through IrcIdentityRules.
 */
package io.github.renvimex.motd.data.prefs

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import io.github.renvimex.motd.irc.proto.IrcIdentityRules
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The settings store is one per process, so the write-and-read cases run in order in one test. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsRepositoryTest {
    private val repository = DataStoreSettingsRepository(ApplicationProvider.getApplicationContext())
    private val rules = IrcIdentityRules()

    private suspend fun read() = repository.settings.first()

    @Test
    fun settingsAreWrittenAndReadBack() = runBlocking<Unit> {
        // The store must hold defaults before the first write.
        assertEquals(Settings(), read())

        repository.setThemeMode(ThemeMode.NORD)
        repository.setPresenceMode(PresenceMode.HIDDEN)
        repository.setNickColorsEnabled(false)
        repository.setShowRedactedMessages(false)
        repository.setShowComposerEmoji(false)
        repository.setShowComposerFormattingTools(false)
        repository.setShowFolderChatsInAll(false)
        assertEquals(
            Settings(
                themeMode = ThemeMode.NORD,
                presenceMode = PresenceMode.HIDDEN,
                nickColorsEnabled = false,
                showRedactedMessages = false,
                showComposerEmoji = false,
                showComposerFormattingTools = false,
                showFolderChatsInAll = false,
            ),
            read(),
        )

        // The STS text is stored exactly as given, and null clears it.
        repository.setStsPolicies("""{"irc.example.org":{"port":6697}}""")
        assertEquals("""{"irc.example.org":{"port":6697}}""", repository.stsPolicies.first())
        repository.setStsPolicies(null)
        assertEquals(null, repository.stsPolicies.first())

        // A nick lives in one list at a time, matched by its normalized form.
        repository.setSocialIdentity(friend = false, nick = "Alice", enabled = true, identityRules = rules)
        repository.setSocialIdentity(friend = false, nick = "Bob", enabled = true, identityRules = rules)
        // Adding "bob " to friends removes Bob from fools. Friends then keep the trimmed spelling
        // of this write, "bob".
        repository.setSocialIdentity(friend = true, nick = "bob ", enabled = true, identityRules = rules)
        assertEquals(setOf("Alice") to setOf("bob"), read().let { it.fools to it.friends })

        // Preferences follow every fools entry of the nick, and defaults clear them.
        repository.setFoolPreferences("ALICE", FoolPreferences(FoolsMode.HIDE), rules)
        assertEquals(mapOf("Alice" to FoolPreferences(FoolsMode.HIDE)), read().foolPreferences)
        // carol is not in the fools list, so nothing is stored for her.
        repository.setFoolPreferences("carol", FoolPreferences(FoolsMode.HIDE), rules)
        assertEquals(setOf("Alice"), read().foolPreferences.keys)
        // Writing default preferences deletes the entry instead of storing it.
        repository.setFoolPreferences("alice", FoolPreferences(), rules)
        assertEquals(emptyMap<String, FoolPreferences>(), read().foolPreferences)

        // Disabling "BOB" matches the stored "bob" and empties the friends list.
        repository.setSocialIdentity(friend = true, nick = "BOB", enabled = false, identityRules = rules)
        assertEquals(emptySet<String>(), read().friends)
    }
}
