/*
 * Emits one default availability and never updates; both members are open so subclasses can
 * override them.
 */
package io.github.renvimex.motd.ui.settings

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

open class PushAvailabilityProvider @Inject constructor() {
    open fun availability(): Flow<PushAvailability> = flowOf(PushAvailability())

    open fun refreshNotificationPermission() = Unit
}
