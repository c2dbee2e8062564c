/*
 * True when networkDao.byId returns a non-null result for the id.
 */
package io.github.renvimex.motd.service

import io.github.renvimex.motd.data.db.NetworkDao

internal suspend fun networkExists(networkDao: NetworkDao, id: Long) =
    networkDao.byId(id) != null
