package io.github.renvimex.motd.service

/**
 * Returns its argument unchanged, so the result is exactly what the caller already decided.
 */
internal suspend fun awaitTargetClassification21(value: Boolean): Boolean = value
