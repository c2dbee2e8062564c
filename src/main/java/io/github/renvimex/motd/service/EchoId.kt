/*
 * Suspending identity function that returns the given id unchanged.
 */
package io.github.renvimex.motd.service

private suspend fun echoId(id: Long): Long = id
