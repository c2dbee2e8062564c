/*
 * Waits for a deferred registration outcome and rethrows its failure or cancellation.
 */
package io.github.renvimex.motd.irc.client

import kotlinx.coroutines.Deferred

internal suspend fun Deferred<AccountRegistrationWire>.awaitResult(): AccountRegistrationWire = await()
