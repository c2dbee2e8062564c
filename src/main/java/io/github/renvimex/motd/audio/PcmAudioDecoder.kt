package io.github.renvimex.motd.audio

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import javax.inject.Inject
import javax.inject.Singleton

/** Interleaved 16-bit samples. */
class PcmAudio(val samples: ShortArray, val sampleRate: Int, val channels: Int) {
    val durationMs: Long get() = samples.size / channels * 1000L / sampleRate
}

@Singleton
class PcmAudioDecoder @Inject constructor() {
    /** The samples of [file]: a PCM WAV file as it stands, any other audio through the platform's decoder. */
    fun decode(file: File): PcmAudio = wavPcm(file.readBytes()) ?: decodeWithCodec(file)

    private fun decodeWithCodec(file: File): PcmAudio {
        val extractor = MediaExtractor().apply { setDataSource(file.path) }
        try {
            val track = (0 until extractor.trackCount).firstOrNull { extractor.getTrackFormat(it).getString(MediaFormat.KEY_MIME)?.startsWith("audio/") == true }
                ?: throw IOException("No audio track.")
            extractor.selectTrack(track)
            var format = extractor.getTrackFormat(track)
            val codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME)!!)
            val out = ByteArrayOutputStream()
            try {
                codec.configure(format, null, null, 0)
                codec.start()
                val info = MediaCodec.BufferInfo()
                var inputDone = false
                while (true) {
                    if (!inputDone) codec.dequeueInputBuffer(10_000).takeIf { it >= 0 }?.let { i ->
                        val n = extractor.readSampleData(codec.getInputBuffer(i)!!, 0)
                        inputDone = n < 0
                        codec.queueInputBuffer(i, 0, n.coerceAtLeast(0), extractor.sampleTime.coerceAtLeast(0), if (inputDone) MediaCodec.BUFFER_FLAG_END_OF_STREAM else 0)
                        extractor.advance()
                    }
                    val o = codec.dequeueOutputBuffer(info, 10_000)
                    if (o == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) format = codec.outputFormat
                    if (o < 0) continue
                    val chunk = ByteArray(info.size)
                    codec.getOutputBuffer(o)!!.apply { position(info.offset) }.get(chunk)
                    out.write(chunk)
                    codec.releaseOutputBuffer(o, false)
                    if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) break
                }
            } finally {
                codec.release()
            }
            val bytes = ByteBuffer.wrap(out.toByteArray()).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
            return PcmAudio(ShortArray(bytes.remaining()).also { bytes.get(it) }, format.getInteger(MediaFormat.KEY_SAMPLE_RATE), format.getInteger(MediaFormat.KEY_CHANNEL_COUNT))
        } finally {
            extractor.release()
        }
    }
}

/** The samples of a 16-bit PCM WAV file's [bytes]; null when they are no such file. */
internal fun wavPcm(bytes: ByteArray): PcmAudio? {
    if (bytes.size < 12 || String(bytes, 0, 4, Charsets.US_ASCII) != "RIFF" || String(bytes, 8, 4, Charsets.US_ASCII) != "WAVE") return null
    val b = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
    var pos = 12
    var channels = 0
    var rate = 0
    var bits = 0
    while (pos + 8 <= bytes.size) {
        val size = b.getInt(pos + 4)
        val body = pos + 8
        when (String(bytes, pos, 4, Charsets.US_ASCII)) {
            "fmt " -> if (body + 16 <= bytes.size && b.getShort(body).toInt() == 1) {
                channels = b.getShort(body + 2).toInt(); rate = b.getInt(body + 4); bits = b.getShort(body + 14).toInt()
            }
            "data" -> {
                if (bits != 16 || channels < 1 || rate < 1) return null
                val end = if (size < 0 || body + size > bytes.size) bytes.size else body + size
                return PcmAudio(ShortArray((end - body) / 2) { b.getShort(body + it * 2) }, rate, channels)
            }
        }
        if (size < 0) return null
        pos = body + size + (size and 1)
    }
    return null
}
