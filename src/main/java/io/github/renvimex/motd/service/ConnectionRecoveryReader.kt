/*
 * Lists a network's joined channel names, delegating entirely to BufferDao.joinedChannelNames for
 * that network id.
 */
package io.github.renvimex.motd.service

import io.github.renvimex.motd.data.db.BufferDao

class ConnectionRecoveryReader(private val bufferDao: BufferDao) {
  suspend fun joinedChannels(networkId: Long): List<String> = bufferDao.joinedChannelNames(networkId)
}
