/*
 * Suspending function object that closes its DrawerState, resuming only after the drawer's close
 * call has returned.
 */
package io.github.renvimex.motd.ui.chatlist

import androidx.compose.material3.DrawerState
import kotlinx.coroutines.CoroutineScope

internal class ChatListContentDrawerClose41f(private val drawerState: DrawerState) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        drawerState.close()
    }
}
