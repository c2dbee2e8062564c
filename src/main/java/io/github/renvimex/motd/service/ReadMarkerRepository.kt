package io.github.renvimex.motd.service

import io.github.renvimex.motd.data.db.MotdDatabase
import javax.inject.Inject
import javax.inject.Singleton

data class ReadMarkerSyncRequest(val bufferId: Long, val target: String, val timestamp: Long?)

@Singleton
class ReadMarkerRepository @Inject constructor(
    private val db: MotdDatabase,
) : ReadMarkerSnapshotter
