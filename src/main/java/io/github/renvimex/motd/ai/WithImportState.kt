/*
 * Returns a copy of the state with only its import state replaced.
 */
package io.github.renvimex.motd.ai

internal fun AiLabsState.withImportState(state: AiImportState) = copy(importState = state)
