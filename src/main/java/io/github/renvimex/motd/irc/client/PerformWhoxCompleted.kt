/*
 * Suspends until the deferred event arrives, discards it, and reports true.
 */
package io.github.renvimex.motd.irc.client

import io.github.renvimex.motd.irc.event.IrcEvent
import kotlinx.coroutines.Deferred

internal suspend fun Deferred<IrcEvent>.performWhoxCompleted(): Boolean {
    await()
    return true
}
