/*
 * Suspends until the job finishes, then reports true; it never returns false.
 */
package io.github.renvimex.motd.irc.client

import kotlinx.coroutines.Job

internal suspend fun Job.listChannelsCompleted(): Boolean {
    join()
    return true
}
