package io.github.renvimex.motd.data.repo

import io.github.renvimex.motd.avatar.LocalAvatarStore
import io.github.renvimex.motd.data.db.BufferDao
import io.github.renvimex.motd.data.db.MemberDao
import io.github.renvimex.motd.data.db.MessageDao
import io.github.renvimex.motd.data.db.NetworkIdentityDao
import io.github.renvimex.motd.data.prefs.LayoutDensity
import io.github.renvimex.motd.data.prefs.PresenceMode
import io.github.renvimex.motd.data.prefs.SettingsRepository
import io.github.renvimex.motd.data.visibility.MessageVisibilityReader
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Builds a SQL LIKE prefix pattern; matching it literally needs an ESCAPE '\' clause. Example:
 * "a_b" gives "a\_b%".
 */
fun nickSuggestionLikePattern(prefix: String): String {
    val escaped =
        buildString {
            // Backslash is escaped too, so a literal '\' in the prefix is not read as an escape.
            prefix.forEach { character ->
                when (character) {
                    '\\', '%', '_' -> append('\\').append(character)
                    else -> append(character)
                }
            }
        }
    return "$escaped%"
}

@Singleton
class BufferRepositoryImpl @Inject constructor(
    private val bufferDao: BufferDao,
    private val memberDao: MemberDao,
    private val messageDao: MessageDao,
    private val settings: SettingsRepository,
    private val visibilityReader: MessageVisibilityReader,
    private val localAvatarStore: LocalAvatarStore,
    private val networkIdentityDao: NetworkIdentityDao,
) : BufferRepository {
    override fun observeChatList() = bufferDao.observeChatList()

    override fun observeMembers(bufferId: Long) = memberDao.observe(bufferId)

    override fun observeBuffer(id: Long) = bufferDao.observe(id)

    override suspend fun deleteBuffer(id: Long) = bufferDao.deleteBuffer(id)

    override suspend fun setPinned(id: Long, pinned: Boolean) = bufferDao.setPinned(id, pinned)

    override suspend fun setMuted(id: Long, muted: Boolean) = bufferDao.setMuted(id, muted)

    override suspend fun setLayoutDensityOverride(id: Long, layout: LayoutDensity) = bufferDao.setLayoutDensityOverride(id, layout) > 0

    override suspend fun setPresenceModeOverride(id: Long, mode: PresenceMode) = bufferDao.setPresenceModeOverride(id, mode) > 0
}
