/*
 * Suspending function object that closes the stored DrawerState when invoked, returning once the
 * drawer's close call completes.
 */
package io.github.renvimex.motd.ui.chatlist

import androidx.compose.material3.DrawerState
import kotlinx.coroutines.CoroutineScope

/**
 * Closes [drawerState].
 */
internal class ChatListContentDrawerClose(private val drawerState: DrawerState) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        drawerState.close()
    }
}
