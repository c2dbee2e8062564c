/*
 * Stores the orb's side and height as JSON. Decoding null or unreadable text falls back to the
 * default placement, and unknown keys are ignored.
 */
package io.github.renvimex.motd.gesture.radial

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class OrbPlacement(val rightEdge: Boolean = true, val verticalFraction: Float = 0.6f)

private val orbJson = Json { ignoreUnknownKeys = true }

fun encodeOrbPlacement(placement: OrbPlacement): String = orbJson.encodeToString(OrbPlacement.serializer(), placement)

fun decodeOrbPlacement(raw: String?): OrbPlacement =
    raw?.let { runCatching { orbJson.decodeFromString(OrbPlacement.serializer(), it) }.getOrNull() } ?: OrbPlacement()
