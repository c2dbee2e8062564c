package io.github.renvimex.motd.audio

enum class VoiceQuality(val sampleRate: Int) { HIGH(24_000), BALANCED(16_000), DATA_SAVER(8_000) }

/** The voice message settings. */
data class VoiceConfig(
    val quality: VoiceQuality = VoiceQuality.BALANCED,
    val noiseReduction: Boolean = true,
    val encryption: Boolean = true,
)
