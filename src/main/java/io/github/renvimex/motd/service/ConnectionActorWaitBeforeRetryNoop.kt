/*
 * Serves as a retry wait that returns at once, with no delay or suspension at all.
 */
package io.github.renvimex.motd.service

internal suspend fun waitBeforeRetryNoop() {
}
