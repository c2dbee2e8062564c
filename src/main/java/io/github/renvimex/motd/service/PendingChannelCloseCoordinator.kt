package io.github.renvimex.motd.service

import io.github.renvimex.motd.data.db.MotdDatabase
import io.github.renvimex.motd.data.db.ircTarget
import io.github.renvimex.motd.di.AppClock
import io.github.renvimex.motd.irc.event.IrcClientState
import io.github.renvimex.motd.irc.proto.IrcMessage
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Closing a channel: the chat is marked pending, then PARTed and removed as soon as its network is
 * ready (at once when it already is); a channel that is not joined is removed without a PART.
 */
@Singleton
class PendingChannelCloseCoordinator @Inject constructor(
    private val db: MotdDatabase,
    private val connections: ConnectionManager,
    private val clock: AppClock,
    private val scope: CoroutineScope,
) : ChannelCloseCoordinator {
    private val lock = Mutex()
    private var started = false

    override fun start() {
        synchronized(this) {
            if (started) return
            started = true
        }
        scope.launch { connections.connectionStates.collect { closePending() } }
    }

    override suspend fun requestClose(bufferId: Long) {
        db.bufferDao().markPendingClose(bufferId, clock.nowMillis())
        closePending()
    }

    private suspend fun closePending() = lock.withLock {
        for (room in db.bufferDao().pendingChannelCloses()) {
            if (room.joined) {
                if (connections.connectionStates.value[room.networkId] !is IrcClientState.Ready) continue
                val client = connections.clientFor(room.networkId) ?: continue
                if (runCatching { client.send(IrcMessage("PART", listOf(room.ircTarget))) }.isFailure) continue
            }
            db.bufferDao().deleteBuffer(room.id)
        }
    }
}
