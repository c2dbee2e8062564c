package io.github.renvimex.motd.service

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/** The connection manager's command loop: echo timeouts, connectivity changes and the per-generation gates. */
internal class ConnectionRegistry(private val scope: CoroutineScope, private val manager: ConnectionManagerImpl) {
    sealed interface Command {
        /** Fails a sent line whose echo does not come back within [timeoutMs]. */
        data class ArmEchoTimeout(val key: String, val timeoutMs: Long, val onTimeout: suspend () -> Unit) : Command
        data class EchoTimeoutFinished(val key: String, val token: Long) : Command
    }

    val commands = Channel<Command>(Channel.UNLIMITED)
    private val echoTimeouts = HashMap<String, Pair<Long, Job>>()
    private var tokens = 0L

    init {
        scope.launch { for (command in commands) handle(command) }
    }

    private fun handle(command: Command) {
        when (command) {
            is Command.ArmEchoTimeout -> {
                val token = ++tokens
                echoTimeouts.remove(command.key)?.second?.cancel()
                echoTimeouts[command.key] = token to scope.launch { runEchoTimeoutJob(command, token) }
            }
            is Command.EchoTimeoutFinished -> if (echoTimeouts[command.key]?.first == command.token) echoTimeouts.remove(command.key)
        }
    }

    /** A network came up: waiting connections retry now, ready ones prove they still answer. */
    fun networkAvailable() = manager.wakeAll()

    fun networkLost() = manager.diagnostics.record("connection", "network_lost")

    fun historyCatchUpFinished(networkId: Long, generation: Long) = manager.finishCatchUp(networkId, generation)

    suspend fun runIfCurrent(networkId: Long, generation: Long, block: suspend () -> Unit) {
        if (manager.isCurrent(networkId, generation)) block()
    }
}
