/*
 * Copies the found chat row's archived flag into the portal view model's showArchived, only when
 * the portal is owned.
 */
package io.github.renvimex.motd.ui.nav

import io.github.renvimex.motd.data.db.ChatListRow
import io.github.renvimex.motd.dickord.DickordPortalViewModel
import kotlinx.coroutines.CoroutineScope

private class ShowArchivedSync(
    private val portalOwned: Boolean,
    private val portalViewModel: DickordPortalViewModel,
    private val foundRow: ChatListRow?,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        if (portalOwned) {
            // checkNotNull throws IllegalStateException on a null row, so a row must be supplied
            // whenever portalOwned is true.
            portalViewModel.showArchived = checkNotNull(foundRow).archived
        }
    }
}
