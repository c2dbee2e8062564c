/*
 * Waits for a previous job to finish, even by cancellation, then returns true.
 */
package io.github.renvimex.motd.irc.client

import kotlinx.coroutines.Job

private suspend fun awaitPreviousDrained(previous: Job): Boolean {
    previous.join()
    return true
}
