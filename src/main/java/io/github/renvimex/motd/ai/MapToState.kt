/*
 * Turns each preferences snapshot into a normalized state, using a default state when the stored
 * value decodes to null.
 */
package io.github.renvimex.motd.ai

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal inline fun AiLabsRepository.mapToState(upstream: Flow<Preferences>): Flow<AiLabsState> =
    upstream
        .map { preferences -> normalized(decode(preferences[AI_LABS_STATE]) ?: AiLabsState()) }
