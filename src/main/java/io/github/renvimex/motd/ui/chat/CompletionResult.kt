/*
 * Pairs a completed text buffer with the cursor offset that goes with it.
 */
package io.github.renvimex.motd.ui.chat

data class CompletionResult(val text: String, val cursor: Int)
