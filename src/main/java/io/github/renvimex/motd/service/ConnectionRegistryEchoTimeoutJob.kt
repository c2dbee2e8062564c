package io.github.renvimex.motd.service

import kotlinx.coroutines.delay

// Waits for the echo timeout, runs its callback, then reports completion back to the command queue.
internal suspend fun ConnectionRegistry.runEchoTimeoutJob(command: ConnectionRegistry.Command, token: Long) {
    // Throws ClassCastException if given any other command type.
    val armed = command as ConnectionRegistry.Command.ArmEchoTimeout
    delay(armed.timeoutMs)
    armed.onTimeout()
    // The token lets the queue match this completion to the arming that started it.
    commands.send(ConnectionRegistry.Command.EchoTimeoutFinished(armed.key, token))
}
