/*
 * Robolectric unit tests for the settings screen's plain helpers: searching settingsSearchIndex,
 * projecting history retention, mapping backup exceptions to a BackupFailure, capping readBackup,
 * and how DataStoreSettingsRepository rewrites values on update. Each helper is called directly
 * with fixed inputs. The repository test reads its result back through the settings flow. Every
 * test runs under the shared FreshPreferences rule.
 */
package io.github.renvimex.motd.ui.settings

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import io.github.renvimex.motd.FreshPreferences
import io.github.renvimex.motd.data.backup.BackupFormatException
import io.github.renvimex.motd.data.backup.BackupPasswordException
import io.github.renvimex.motd.data.backup.MAX_BACKUP_BYTES
import io.github.renvimex.motd.data.db.BufferType
import io.github.renvimex.motd.data.db.PrunableRoom
import io.github.renvimex.motd.data.prefs.DataStoreSettingsRepository
import io.github.renvimex.motd.data.prefs.HistoryRetention
import io.github.renvimex.motd.data.prefs.PresenceMode
import io.github.renvimex.motd.data.prefs.Settings
import io.github.renvimex.motd.data.sync.DatabaseProfile
import java.io.IOException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsRulesTest {
    @get:Rule val fresh: TestRule = FreshPreferences
    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * Each entry is matched against its title and screen strings joined by a space. Results come
     * back as titles, so the asserts compare plain text.
     */
    private fun search(query: String) =
        searchSettings(settingsSearchIndex, query) { context.getString(it.title) + " " + context.getString(it.screen) }.map { context.getString(it.title) }

    @Test
    fun settingsSearchMatchesEveryWordOfTitleOrScreenIgnoringCase() {
        // Word order does not matter: "DATABASE compact" finds "Compact database".
        assertEquals(listOf("Compact database"), search("DATABASE compact"))
        // "Compact automatically" has no "history" in its title, so it can only be found through
        // its screen string.
        assertEquals(listOf("Keep history", "Compact automatically"), search("history"))
        // Only the first three results are pinned here; further matches may follow.
        assertEquals(listOf("Theme", "App font", "Time format"), search("appearance t").take(3))
        // A query of only spaces gives no results rather than every entry.
        assertEquals(emptyList<String>(), search("  "))
        // "zebra" matches nothing, so "Theme" is dropped too: every word has to be found.
        assertEquals(emptyList<String>(), search("theme zebra"))
    }

    @Test
    fun retentionProjectionTrimsEachRoomToTheLimitOfItsKind() {
        val profile = DatabaseProfile(1_000_000, 200_000, listOf(DatabaseProfile.TableSize("messages", 10_000)))
        val rooms = listOf(PrunableRoom(BufferType.CHANNEL, 3_000), PrunableRoom(BufferType.CHANNEL, 500), PrunableRoom(BufferType.QUERY, 6_000))
        // OFF gives no projection at all, not a zero one.
        assertNull(projectRetention(Settings(historyRetention = HistoryRetention.OFF), rooms, profile))
        // COMPACT removes 7,000 of the 9,500 rows held by these three rooms.
        assertEquals(RetentionProjection(7_000, 560_000), projectRetention(Settings(historyRetention = HistoryRetention.COMPACT), rooms, profile))
        val custom = Settings(historyRetention = HistoryRetention.CUSTOM, historyRetentionCustomRows = 100)
        // A custom limit of 100 removes only 1,200 rows, so it is not a flat cap of 100 per room
        // here. That cap would remove 2,900 + 400 + 5,900 = 9,200 rows.
        assertEquals(RetentionProjection(1_200, 96_000), projectRetention(custom, rooms, profile))
        // With no rooms and no tables nothing is removed, yet the byte figure is 800,000, which is
        // 1,000,000 − 200,000.
        assertEquals(RetentionProjection(0, 800_000), projectRetention(custom, emptyList(), profile.copy(tables = emptyList())))
    }

    @Test
    fun backupFailuresAndTheDocumentLimit() {
        assertEquals(BackupFailure.WRONG_PASSWORD_OR_CORRUPT, backupFailure(BackupPasswordException("x"), BackupFailure.READ))
        assertEquals(BackupFailure.UNSUPPORTED_OR_INVALID, backupFailure(BackupFormatException("x"), BackupFailure.READ))
        assertEquals(BackupFailure.OVERSIZED, backupFailure(BackupDocumentTooLargeException(), BackupFailure.READ))
        // A plain IOException comes back as the WRITE kind passed as the second argument.
        assertEquals(BackupFailure.WRITE, backupFailure(IOException(), BackupFailure.WRITE))
        // The cap is inclusive: exactly MAX_BACKUP_BYTES bytes are read in full, and one byte more
        // throws.
        assertEquals(MAX_BACKUP_BYTES, ByteArray(MAX_BACKUP_BYTES).inputStream().readBackup().size)
        assertThrows(BackupDocumentTooLargeException::class.java) { ByteArray(MAX_BACKUP_BYTES + 1).inputStream().readBackup() }
    }

    @Test
    fun settingsUpdateStoresWhatChangedAndReadsBackItsRules() = runBlocking {
        val repository = DataStoreSettingsRepository(context)
        // Each value here is one the repository rewrites on save, so the read-back shows its
        // rules.
        repository.update { it.copy(presenceMode = PresenceMode.HIDDEN, nickColorHueOverrides = mapOf(" Alice " to 400), historyRetentionCustomRows = 10) }
        val stored = repository.settings.first()
        assertEquals(PresenceMode.HIDDEN, stored.presenceMode)
        // The nick key is trimmed and lowercased, and hue 400 reads back as 40, which is 400 −
        // 360.
        assertEquals(mapOf("alice" to 40), stored.nickColorHueOverrides)
        // The 10 custom rows asked for read back as 50.
        assertEquals(50, stored.historyRetentionCustomRows)
        // An update that changes nothing leaves the stored settings equal to the previous read.
        repository.update { it }
        assertEquals(stored, repository.settings.first())
    }
}
