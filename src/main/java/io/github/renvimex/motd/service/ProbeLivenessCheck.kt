package io.github.renvimex.motd.service

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope

internal class ProbeLivenessCheck(
    private val connection: ManagedConnection,
) : suspend (CoroutineScope) -> Boolean {
    // Any failure other than cancellation counts as a failed probe.
    override suspend fun invoke(scope: CoroutineScope): Boolean = try {
        // Gives the liveness probe 5000 ms; its false result or any non-cancellation failure
        // yields false.
        connection.probeLiveness(5000L)
    } catch (cause: CancellationException) {
        // Rethrown so cancelling the scope still stops the probe instead of reporting failure.
        throw cause
    } catch (_: Throwable) {
        false
    }
}
