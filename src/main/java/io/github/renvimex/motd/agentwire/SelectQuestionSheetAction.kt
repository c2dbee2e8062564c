/*
 * Shows the question sheet for one request by storing its rid in shared state, then setting the
 * sheet value to QUESTION.
 */
package io.github.renvimex.motd.agentwire

import androidx.compose.runtime.MutableState

internal class SelectQuestionSheetAction(private val request: AgentwireRequest, private val questionRequestId: MutableState<String>, private val sheet: MutableState<AgentwireSheet>) : () -> Unit {
    override fun invoke() {
        questionRequestId.value = request.rid
        sheet.value = AgentwireSheet.QUESTION
    }
}
