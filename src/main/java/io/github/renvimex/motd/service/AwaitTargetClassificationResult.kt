/*
 * Returns the given classification result unchanged and contains no suspension point.
 */
package io.github.renvimex.motd.service

internal suspend fun awaitTargetClassificationResult(value: Boolean): Boolean = value
