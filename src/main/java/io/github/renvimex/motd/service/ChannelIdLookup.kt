/*
 * Resolves an id to its canonical buffer and returns that buffer's id only when it is a channel,
 * else null.
 */
package io.github.renvimex.motd.service

import io.github.renvimex.motd.data.db.BufferDao
import io.github.renvimex.motd.data.db.BufferType

internal suspend fun channelIdLookup(
    bufferDao: BufferDao,
    id: Long,
): Long? {
    val canonical = bufferDao.canonicalId(id) ?: return null
    return bufferDao.observeById(canonical)?.takeIf { it.type == BufferType.CHANNEL }?.id
}
