/*
 * Holds serializable read-aloud voice settings and clamps them into fixed ranges before use.
 */
package io.github.renvimex.motd.audio

import kotlinx.serialization.Serializable

@Serializable
data class ReadAloudConfig(
    val voice: String? = null,
    val rate: Float = 1.0f,
    val pitch: Float = 1.0f,
    val gapMs: Int = 350,
) {
    /**
     * Non-finite rate or pitch falls back to 1.0, so NaN gives 1.0, rate 2.0 gives 1.3, and gapMs
     * 1500 gives 1000.
     */
    fun normalized(): ReadAloudConfig = copy(
        voice = voice,
        rate = rate.takeIf { it.isFinite() }?.coerceIn(0.7f, 1.3f) ?: 1.0f,
        pitch = pitch.takeIf { it.isFinite() }?.coerceIn(0.7f, 1.3f) ?: 1.0f,
        gapMs = gapMs.coerceIn(0, 1000),
    )
}
