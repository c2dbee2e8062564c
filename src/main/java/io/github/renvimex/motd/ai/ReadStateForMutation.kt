/*
 * Decodes and normalizes the stored state, returns it through the ref, and writes its re-encoded
 * form back into the preferences.
 */
package io.github.renvimex.motd.ai

import androidx.datastore.preferences.core.MutablePreferences
import kotlin.jvm.internal.Ref

internal inline fun AiLabsRepository.readStateForMutation(preferences: MutablePreferences, result: Ref.ObjectRef<AiLabsState>) {
    result.element = normalized(decodeForMutation(preferences[AI_LABS_STATE]))
    preferences[AI_LABS_STATE] = encode(checkNotNull(result.element))
}
