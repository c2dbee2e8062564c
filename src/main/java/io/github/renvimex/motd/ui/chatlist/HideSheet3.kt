/*
 * Animates the sheet away and returns once the hide completes.
 */
package io.github.renvimex.motd.ui.chatlist

import androidx.compose.material3.SheetState

private suspend fun hideSheet(sheetState: SheetState) {
    sheetState.hide()
}
