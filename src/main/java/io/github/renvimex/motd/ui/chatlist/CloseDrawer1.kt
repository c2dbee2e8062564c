/*
 * Closes the given drawer with animation, suspending until it settles.
 */
package io.github.renvimex.motd.ui.chatlist

import androidx.compose.material3.DrawerState

private suspend fun closeDrawer(drawerState: DrawerState) {
    drawerState.close()
}
