/*
 * Checks how preference text that is malformed or unknown gets decoded. Nick sets and hue
 * overrides are read leniently, and FoolPreferences merge only when their effective modes agree.
 * SettingsMapFlow turns a stored snapshot full of bad values into defaults; the snapshot is fed in
 * as a single-value flow.
 */
package io.github.renvimex.motd.data.prefs

import android.app.Application
import androidx.datastore.preferences.core.mutablePreferencesOf
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PrefsRulesTest {
    @Test
    fun nickSetsAndHueOverridesDecodeLeniently() {
        assertEquals(emptySet<String>(), decodeNickSet(null))
        // Text that is not a JSON array decodes to an empty set.
        assertEquals(emptySet<String>(), decodeNickSet("alice,bob"))
        // Entries are trimmed, blanks dropped and duplicates merged.
        assertEquals(setOf("alice", "bob"), decodeNickSet("""[" alice ", "", "bob", "alice"]"""))

        val preferences = mutablePreferencesOf()
        writeNickSet(preferences, PrefKeys.FRIEND_NICKS, setOf("alice", "bob"))
        assertEquals(setOf("alice", "bob"), decodeNickSet(preferences[PrefKeys.FRIEND_NICKS]))
        // Writing an empty set removes the key rather than storing an empty list.
        writeNickSet(preferences, PrefKeys.FRIEND_NICKS, emptySet())
        assertNull(preferences[PrefKeys.FRIEND_NICKS])

        // Hues wrap into 0..359 (370→10, -10→350, 360→0) and names are lower-cased. String, null
        // and empty-name entries are dropped.
        assertEquals(
            mapOf("alice" to 10, "bob" to 350, "carol" to 0),
            decodeHueOverrides("""{"Alice": 370, "bob": -10, "carol": 360, "dave": "12", "erin": null, "": 5}"""),
        )
        assertEquals(emptyMap<String, Int>(), decodeHueOverrides("not json"))
    }

    @Test
    fun foolPreferencesMergeWhenEffectiveModesAgree() {
        val inherit = FoolPreferences()
        val hide = FoolPreferences(FoolsMode.HIDE)
        val collapse = FoolPreferences(FoolsMode.COLLAPSE)
        // merge takes the current mode default as its second argument and returns null when the
        // two sides resolve to different modes. Inherit and HIDE agree under a HIDE default.
        assertEquals(inherit, inherit.merge(inherit, FoolsMode.HIDE))
        assertEquals(hide, inherit.merge(hide, FoolsMode.HIDE))
        assertEquals(hide, hide.merge(inherit, FoolsMode.HIDE))
        // Under a COLLAPSE default, inherit resolves to COLLAPSE, which differs from HIDE.
        assertNull(inherit.merge(hide, FoolsMode.COLLAPSE))
        assertNull(hide.merge(collapse, FoolsMode.HIDE))
    }

    @Test
    fun unknownStoredTextFallsBackToDefaults() = runBlocking<Unit> {
        val stored = mutablePreferencesOf(
            PrefKeys.THEME_MODE to "PAISLEY",
            PrefKeys.LAYOUT_DENSITY to "roomy",
            PrefKeys.FOOLS_MODE to "",
            PrefKeys.NICK_COLOR_PALETTE to "vivid",
            PrefKeys.NICK_COLORS_ENABLED to "yes",
            PrefKeys.AVATAR_STYLE to "HATS",
            PrefKeys.HISTORY_RETENTION to "FOREVER",
            PrefKeys.HISTORY_RETENTION_CUSTOM_ROWS to "10",
            PrefKeys.AUTO_AWAY_MINUTES to "7",
            PrefKeys.AUTO_COMPACT_MB to "many",
            PrefKeys.FOOL_PREFERENCES to """{"alice": {"visibility": "SPARKLE"}}""",
        )
        val repository = DataStoreSettingsRepository(ApplicationProvider.getApplicationContext())
        val settings = SettingsMapFlow(flowOf(stored), repository).first()
        // Every stored value ends at its default, with two exceptions. The custom row count of 10
        // is raised to MIN_CUSTOM_RETENTION_ROWS, and a fool entry with an unknown visibility
        // becomes the default FoolPreferences.
        assertEquals(
            Settings(historyRetentionCustomRows = MIN_CUSTOM_RETENTION_ROWS, foolPreferences = mapOf("alice" to FoolPreferences())),
            settings,
        )

        // A valid presence mode wins; otherwise the old join/part/quit flag decides.
        fun presence(mode: String?, legacy: String?) = presenceModeFromPreference(mode, legacy)
        assertEquals(PresenceMode.ALL, presence("ALL", "false"))
        // An unknown mode "LOUD" falls back to the flag, so "false" gives HIDDEN and "true" gives
        // ALL. An unreadable flag "1" gives SMART.
        assertEquals(PresenceMode.HIDDEN, presence("LOUD", "false"))
        assertEquals(PresenceMode.ALL, presence(null, "true"))
        assertEquals(PresenceMode.SMART, presence(null, "1"))
    }
}
