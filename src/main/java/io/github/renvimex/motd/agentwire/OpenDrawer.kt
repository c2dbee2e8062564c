/*
 * Suspends while the given Material 3 drawer state opens its drawer.
 */
package io.github.renvimex.motd.agentwire

import androidx.compose.material3.DrawerState

suspend fun openDrawer(drawerState: DrawerState) {
    drawerState.open()
}
