/*
 * Returns true for any settings state other than Loading.
 */
package io.github.renvimex.motd.service

internal fun isNotLoadingForMutate(state: NotificationSettingsState): Boolean = state != NotificationSettingsState.Loading
