/*
 * Suspending no-op that accepts a nullable config and returns Unit.
 */
package io.github.renvimex.motd.service

private suspend fun ignoreConfig(@Suppress("UNUSED_PARAMETER") config: NotificationConfig?) = Unit
