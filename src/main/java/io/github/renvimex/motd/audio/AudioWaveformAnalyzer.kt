package io.github.renvimex.motd.audio

import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.abs

internal const val WAVEFORM_BARS = 40

@Singleton
class AudioWaveformAnalyzer @Inject constructor(
    private val decoder: PcmAudioDecoder,
) {
    fun analyze(file: File): List<Float> = waveformOf(decoder.decode(file).samples)
}

/** The peak of each of [bars] equal runs of [samples], scaled so that the loudest is 1 (silence stays 0). */
internal fun waveformOf(samples: ShortArray, bars: Int = WAVEFORM_BARS): List<Float> {
    if (samples.isEmpty()) return emptyList()
    val peaks = IntArray(bars)
    for (i in samples.indices) {
        val bar = (i.toLong() * bars / samples.size).toInt()
        peaks[bar] = maxOf(peaks[bar], abs(samples[i].toInt()))
    }
    val top = peaks.max()
    return peaks.map { if (top == 0) 0f else it.toFloat() / top }
}
