/*
 * Suspend action that hides the given sheet, suspending until the sheet's hide finishes.
 */
package io.github.renvimex.motd.ui.chat

import androidx.compose.material3.SheetState

import kotlinx.coroutines.CoroutineScope

internal class HideSheetThen(
    private val sheetState: SheetState,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        sheetState.hide()
    }
}
