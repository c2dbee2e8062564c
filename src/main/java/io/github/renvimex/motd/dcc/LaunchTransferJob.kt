/*
 * Runs the given suspending block in the caller's coroutine and returns when it finishes.
 */
package io.github.renvimex.motd.dcc

private suspend fun launchTransferJob(block: suspend () -> Unit) {
    block()
}
