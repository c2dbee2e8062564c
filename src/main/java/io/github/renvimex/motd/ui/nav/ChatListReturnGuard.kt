/*
 * Navigates back to the chat list once the portal state has finished loading and shows the portal
 * as disabled.
 */
package io.github.renvimex.motd.ui.nav

import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import io.github.renvimex.motd.dickord.DickordPortalState
import kotlinx.coroutines.CoroutineScope

internal class ChatListReturnGuard(
    private val navController: NavHostController,
    private val portalState: State<DickordPortalState>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // A loading state never triggers navigation, even when enabled is false.
        if (!portalState.value.loading && !portalState.value.enabled) {
            navController.returnToChatList()
        }
    }
}
