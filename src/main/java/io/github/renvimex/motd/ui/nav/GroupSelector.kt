/*
 * Selects the route's group on the portal view model, only when the portal is owned and the route
 * carries a group key.
 */
package io.github.renvimex.motd.ui.nav

import io.github.renvimex.motd.dickord.DickordPortalViewModel
import kotlinx.coroutines.CoroutineScope

private class GroupSelector(
    private val portalOwned: Boolean,
    private val routeGroupKey: String?,
    private val portalViewModel: DickordPortalViewModel,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        if (portalOwned) {
            // A null key leaves the current selection untouched.
            routeGroupKey?.let(portalViewModel::selectGroup)
        }
    }
}
