package io.github.renvimex.motd.agentwire

import androidx.compose.material3.DrawerState

/**
 * Suspends until this drawer has closed; cancellation interrupts the close.
 */
private suspend fun closeAgentwireDrawerThree(drawerState: DrawerState) {
    drawerState.close()
}
