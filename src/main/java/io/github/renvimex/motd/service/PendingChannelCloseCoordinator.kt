package io.github.renvimex.motd.service

import io.github.renvimex.motd.data.db.MotdDatabase
import io.github.renvimex.motd.di.AppClock
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope

@Singleton
class PendingChannelCloseCoordinator @Inject constructor(
    private val db: MotdDatabase,
    private val connections: ConnectionManager,
    private val clock: AppClock,
    private val scope: CoroutineScope,
) : ChannelCloseCoordinator {
    override fun start() = Unit

    override suspend fun requestClose(bufferId: Long) {
        db.bufferDao().markPendingClose(bufferId, clock.nowMillis())
    }
}
