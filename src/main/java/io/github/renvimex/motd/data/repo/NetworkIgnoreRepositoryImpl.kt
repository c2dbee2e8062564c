/*
 * Turns ignore masks as users type them into full nick!user@host patterns and stores them per
 * network. Every change to the stored ignores invalidates that network's NetworkIgnoreCache.
 * Buffer mutes and the restore of a mute's unread floor also pass through here.
 */
package io.github.renvimex.motd.data.repo

import io.github.renvimex.motd.data.db.BufferDao
import io.github.renvimex.motd.data.db.MuteBacklogSuppression
import io.github.renvimex.motd.data.db.NetworkIgnoreDao
import io.github.renvimex.motd.data.db.NetworkIgnoreEntity
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Reads "nick", "nick!user", "user@host" or "nick!user@host" (wildcards allowed), a missing part
 * matching anything; throws IllegalArgumentException for blank parts, spaces or a second separator.
 */
fun parseIgnoreMask(pattern: String): IgnoreMask {
    val text = pattern.trim()
    require(text.isNotEmpty() && text.none(Char::isWhitespace)) { "invalid mask" }
    // Examples: "bob" gives bob!*@*, "bob!u" gives bob!u@*, "u@h" gives *!u@h, and "bob!u@h" stays
    // as it is.
    val nickPart = if ('!' in text || '@' !in text) text.substringBefore('!') else "*"
    val rest = if ('!' in text) text.substringAfter('!') else if ('@' in text) text else ""
    val user = if (rest.isEmpty() && '!' !in text) "*" else rest.substringBefore('@')
    val host = if ('@' in rest) rest.substringAfter('@') else "*"
    // Rejects empty parts and a second separator: "!u@h" has no nick, and in "a!b!c" the user part
    // "b!c" still holds '!'.
    require(listOf(nickPart, user, host).none { it.isEmpty() || '!' in it || '@' in it }) { "invalid mask" }
    return IgnoreMask(nickPart, user, host)
}

@Singleton
class NetworkIgnoreRepositoryImpl @Inject constructor(
    private val ignoreDao: NetworkIgnoreDao,
    private val bufferDao: BufferDao,
    private val cache: NetworkIgnoreCache,
) : NetworkIgnoreRepository {
    override fun observeIgnores(networkId: Long) = ignoreDao.observeForNetwork(networkId)

    override fun observeBuffers(networkId: Long) = bufferDao.observeNetworkBufferTools(networkId)

    override suspend fun addIgnore(networkId: Long, pattern: String): Result<Unit> = runCatching {
        val mask = parseIgnoreMask(pattern)
        // Stored in full form, so "bob" and "bob!*@*" become the same pattern.
        ignoreDao.upsert(NetworkIgnoreEntity(networkId = networkId, pattern = "${mask.nick}!${mask.user}@${mask.host}", createdAt = System.currentTimeMillis()))
        cache.invalidate(networkId)
    }

    override suspend fun deleteIgnore(id: Long) {
        // The network id is read before the delete, since the row cannot be found afterwards.
        val networkId = ignoreDao.networkIdFor(id)
        ignoreDao.delete(id)
        networkId?.let(cache::invalidate)
    }

    override suspend fun setIgnoreEnabled(id: Long, enabled: Boolean) {
        ignoreDao.setEnabled(id, enabled)
        ignoreDao.networkIdFor(id)?.let(cache::invalidate)
    }

    override suspend fun setMuted(bufferId: Long, muted: Boolean) = bufferDao.setMuted(bufferId, muted)

    override suspend fun restoreMuteBacklog(suppression: MuteBacklogSuppression?) {
        // A null suppression restores nothing.
        suppression?.let { bufferDao.restoreLocalUnreadFloor(it.bufferId, it.previousFloorTime) }
    }
}
