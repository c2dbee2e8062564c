package io.github.renvimex.motd.data.prefs

import kotlinx.serialization.Serializable

/** Per-nick overrides for a fools entry; a null visibility follows the global FoolsMode. */
@Serializable
data class FoolPreferences(
    val visibility: FoolsMode? = null,
)

/**
 * Merges two entries of one nick. They agree when their effective modes (own visibility, else
 * [globalMode]) match; then the explicit visibility, if any, is kept. Disagreeing entries give null.
 */
fun FoolPreferences.merge(other: FoolPreferences, globalMode: FoolsMode): FoolPreferences? =
    if ((visibility ?: globalMode) == (other.visibility ?: globalMode)) {
        FoolPreferences(visibility ?: other.visibility)
    } else {
        null
    }
