/*
 * Provides one shared flow holding null, typed as read-only StateFlow so holders cannot set it.
 */
package io.github.renvimex.motd.service

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal val NULL_LAG_FLOW: StateFlow<Long?> = MutableStateFlow(null)
