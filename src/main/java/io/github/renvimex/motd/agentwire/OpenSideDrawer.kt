/*
 * Internal suspending helper that opens the given drawer state, exactly as openDrawer does.
 */
package io.github.renvimex.motd.agentwire

import androidx.compose.material3.DrawerState

internal suspend fun openSideDrawer(drawerState: DrawerState) {
    drawerState.open()
}
