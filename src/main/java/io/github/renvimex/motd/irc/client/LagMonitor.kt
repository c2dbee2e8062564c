package io.github.renvimex.motd.irc.client

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withTimeoutOrNull

/** Sends its own PING tokens and measures the round trip when their PONG comes back. */
internal class LagMonitor {
    private val pending = ConcurrentHashMap<String, Pair<Long, CompletableDeferred<Unit>>>()
    private val counter = AtomicLong()
    private val _lag = MutableStateFlow<Long?>(null)
    val lag: StateFlow<Long?> = _lag

    /** Claims a PONG that answers one of this monitor's tokens. */
    fun onPong(params: List<String>): Boolean {
        val (sentAt, done) = pending.remove(params.lastOrNull() ?: return false) ?: return false
        _lag.value = (System.nanoTime() - sentAt) / 1_000_000
        done.complete(Unit)
        return true
    }

    /** True when the server answers a PING within [timeoutMs]. */
    suspend fun probe(timeoutMs: Long, send: suspend (String) -> Unit): Boolean {
        val token = "motd-lag-${counter.incrementAndGet()}"
        val done = CompletableDeferred<Unit>()
        pending[token] = System.nanoTime() to done
        return try {
            send("PING $token")
            withTimeoutOrNull(timeoutMs) { done.await() } != null
        } finally {
            pending.remove(token)
        }
    }
}

/** Probes a connection that stayed silent for [idleMs] and reports it dead when the probe fails. */
internal class PingWatchdog(private val idleMs: Long, private val probe: suspend () -> Boolean) {
    @Volatile private var lastInbound = System.nanoTime()

    fun onInbound() {
        lastInbound = System.nanoTime()
    }

    /** Returns once the connection is found dead. */
    suspend fun watch() {
        while (true) {
            val idle = (System.nanoTime() - lastInbound) / 1_000_000
            if (idle < idleMs) {
                delay(idleMs - idle)
            } else if (!probe()) {
                return
            }
        }
    }
}

/** Nick recovery through NickServ runs at most once per session. */
internal class NickRecoveryGuard {
    private val claimed = AtomicBoolean(false)

    fun claim(): Boolean = claimed.compareAndSet(false, true)
}
