/*
 * Exposes the enabled flag, menu config and orb placement as Flows, each with a suspending setter;
 * replaceMenu takes a config-to-config function instead of a finished value.
 */
package io.github.renvimex.motd.gesture

import io.github.renvimex.motd.gesture.radial.OrbPlacement
import kotlinx.coroutines.flow.Flow

interface GesturePrefs {
    val enabled: Flow<Boolean>
    val menu: Flow<GestureMenuConfig>
    val orb: Flow<OrbPlacement>

    suspend fun setEnabled(enabled: Boolean)

    suspend fun setMenu(config: GestureMenuConfig)

    suspend fun replaceMenu(transform: (GestureMenuConfig) -> GestureMenuConfig)

    suspend fun setOrb(placement: OrbPlacement)
}
