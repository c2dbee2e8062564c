/*
 * Runs one network's connection as a retrying loop. loop builds a ManagedConnection from
 * manager.newClient and runs session until the client's run returns. session forwards state,
 * critical events and lag to the manager, and answers wakes with liveness probes. After a fatal
 * failure the loop waits for a wake; otherwise it waits out a doubling backoff that a wake cuts
 * short. The manager creates, starts and stops actors and ignores states from actors it no longer
 * holds. The generation tells successive actors of one network apart.
 */
package io.github.renvimex.motd.service

import io.github.renvimex.motd.data.db.NetworkEntity
import io.github.renvimex.motd.irc.client.IrcClient
import io.github.renvimex.motd.irc.event.IrcClientState
import io.github.renvimex.motd.irc.event.IrcEvent
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.onTimeout
import kotlinx.coroutines.selects.select

/** One network's session of one generation: the client, its critical events and its lag. */
internal class ManagedConnection(val client: IrcClient) {
    val state: StateFlow<IrcClientState> get() = client.state
    /**
     * The unlimited channel never suspends the client while it sends; it is closed when run ends,
     * so readers finish after draining it.
     */
    val criticalEvents = Channel<IrcEvent>(Channel.UNLIMITED)
    val lag: StateFlow<Long?> get() = client.lag

    suspend fun probeLiveness(timeoutMs: Long): Boolean = client.probeLiveness(timeoutMs)

    suspend fun run() {
        try {
            client.run(criticalEvents)
        } finally {
            // The channel is closed in finally, so it also closes when run throws or is cancelled.
            criticalEvents.close()
        }
    }
}

/** What the registry starts, wakes and stops for one network. */
internal interface ConnectionLifecycleActor {
    val networkId: Long
    val generation: Long
    val network: NetworkEntity
    val connection: ManagedConnection?

    fun start(scope: CoroutineScope)

    /** Retries at once when waiting, or checks that a ready connection still answers. */
    fun wake()

    suspend fun stop(reason: String?)
}

/** Keeps one network connected: connects, forwards events, waits with a growing backoff and tries again. */
internal class ConnectionActor(
    override val network: NetworkEntity,
    override val generation: Long,
    private val manager: ConnectionManagerImpl,
) : ConnectionLifecycleActor {
    sealed interface ProbeUpdate {
        data class Completed(val alive: Boolean) : ProbeUpdate
        data class StateChanged(val state: IrcClientState) : ProbeUpdate
    }

    sealed interface ReadyUpdate {
        data object Probe : ReadyUpdate
        data class StateChanged(val state: IrcClientState) : ReadyUpdate
    }

    override val networkId: Long get() = network.id
    @Volatile override var connection: ManagedConnection? = null
    /**
     * Conflated: several wakes sent before a read collapse into one.
     */
    private val wakes = Channel<Unit>(Channel.CONFLATED)
    private var job: Job? = null
    /**
     * 0 until the first round ends; set back to 0 through delayThenResetBackoff after a session
     * reaches Ready.
     */
    @Volatile private var backoffMs = 0L

    override fun start(scope: CoroutineScope) {
        job = scope.launch { loop() }
    }

    override fun wake() {
        wakes.trySend(Unit)
    }

    override suspend fun stop(reason: String?) {
        // Order matters: the loop is cancelled before the disconnect, so it cannot start a new
        // client. When the manager already removed this actor, onState drops the Disconnected
        // report.
        job?.cancel()
        connection?.client?.disconnect(reason)
        manager.onState(this, IrcClientState.Disconnected)
    }

    private suspend fun loop() {
        while (true) {
            // Drops a wake left from the previous round, so it cannot trigger a probe or end a
            // backoff in this one.
            wakes.tryReceive()
            var connection: ManagedConnection? = null
            val stopRetrying = try {
                connection = ManagedConnection(manager.newClient(network)).also { this.connection = it }
                session(connection)
                false
            } catch (e: CertUntrustedException) {
                // An untrusted certificate is remembered, prompted and reported as fatal, and the
                // loop stops retrying until it is woken.
                manager.certFailures[networkId] = e
                manager.publishCertPrompt(networkId, e)
                manager.onState(this, IrcClientState.Failed(e.message ?: "Untrusted certificate", fatal = true))
                true
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that stop() really ends the loop instead of counting
                // as a connect failure.
                throw e
            } catch (e: Exception) {
                manager.diagnostics.record("connection", "connect_failed") { mapOf("network" to networkId, "error" to e.javaClass.simpleName) }
                false
            }
            val state = connection?.state?.value
            // A Failed reason containing, for example, "SASL" counts as fatal, just like a failure
            // marked fatal.
            val fatal = stopRetrying || state is IrcClientState.Failed && (state.fatal || isConfigurationFailure(state.reason))
            if (fatal) {
                // Parks until a wake, then reconnects at once without any backoff.
                wakes.receive()
                continue
            }
            // Doubling is clamped: 0 becomes 2_000, then 4_000, 8_000 and so on up to 300_000 ms.
            backoffMs = (backoffMs * 2).coerceIn(INITIAL_BACKOFF_MS, MAX_BACKOFF_MS)
            val delayMs = backoffMs
            // Whichever comes first, a wake or the timeout, starts the next round.
            select<Unit> {
                wakes.onReceive { }
                onTimeout(delayMs) { }
            }
        }
    }

    private suspend fun session(connection: ManagedConnection) = coroutineScope {
        val events = launch { collectCriticalEvents(connection, this@ConnectionActor) }
        val lag = launch { collectLag(connection, this@ConnectionActor) }
        val states = launch {
            connection.state.collect { state ->
                manager.onState(this@ConnectionActor, state)
                // Each Ready starts its own child coroutine to reset the backoff.
                if (state is IrcClientState.Ready) launch { delayThenResetBackoff { backoffMs = 0 } }
            }
        }
        val probes = launch {
            for (wake in wakes) {
                // A wake while Ready runs a liveness probe, and a failed probe disconnects with
                // "Ping timeout", which ends run and leads to a retry; wakes in other states are
                // consumed and ignored.
                if (connection.state.value is IrcClientState.Ready && !ProbeLivenessCheck(connection)(this)) {
                    connection.client.disconnect("Ping timeout")
                }
            }
        }
        try {
            connection.run()
        } finally {
            // Probes and lag stop first. Events are joined, not cancelled, so critical events
            // still queued in the closed channel get delivered. The final state is then reported
            // once more in case the collector missed it.
            probes.cancel()
            lag.cancel()
            events.join()
            states.cancel()
            manager.onState(this@ConnectionActor, connection.state.value)
        }
    }

    suspend fun onEvent(networkId: Long, event: IrcEvent) = manager.handleConnectionEvent(networkId, event)

    suspend fun onLag(networkId: Long, lag: Long?) = manager.recordLag(networkId, lag)
}

/**
 * Backoff bounds: 2 seconds at the start, 5 minutes at most.
 */
private const val INITIAL_BACKOFF_MS = 2_000L
private const val MAX_BACKOFF_MS = 300_000L
