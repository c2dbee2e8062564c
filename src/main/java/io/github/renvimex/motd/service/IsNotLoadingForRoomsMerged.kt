/*
 * Predicate that is true whenever the settings state is not Loading.
 */
package io.github.renvimex.motd.service

internal fun isNotLoadingForRoomsMerged(state: NotificationSettingsState): Boolean = state != NotificationSettingsState.Loading
