/*
 * Suspending predicate that returns true for every id, ignoring its argument.
 */
package io.github.renvimex.motd.service

private suspend fun alwaysEnabled(@Suppress("UNUSED_PARAMETER") id: Long): Boolean =
    true
