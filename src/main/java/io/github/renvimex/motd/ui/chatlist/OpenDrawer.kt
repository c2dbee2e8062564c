/*
 * Opens the given drawer with animation, suspending until it is fully open.
 */
package io.github.renvimex.motd.ui.chatlist

import androidx.compose.material3.DrawerState

private suspend fun openDrawer(drawerState: DrawerState) {
    drawerState.open()
}
