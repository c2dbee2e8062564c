package io.github.renvimex.motd.audio

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import androidx.annotation.StringRes
import io.github.renvimex.motd.R
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class PcmDecodeException(@StringRes val reason: Int) : Exception()

/** Interleaved 16-bit samples. */
class PcmAudio(val samples: ShortArray, val sampleRate: Int, val channels: Int) {
    val durationMs: Long get() = samples.size / channels * 1000L / sampleRate
}

@Singleton
class PcmAudioDecoder @Inject constructor(private val ioDispatcher: CoroutineDispatcher) {
    /** The samples of [file]: a PCM WAV file as it stands, any other audio through the platform's decoder. */
    fun decode(file: File): PcmAudio = wavPcm(file.readBytes()) ?: decodeWithCodec(file)

    /** Turns [input] into the 16 kHz mono 16-bit WAV that the speech model reads. */
    suspend fun decode(input: File, output: File) = withContext(ioDispatcher) {
        val pcm = decode(input)
        if (pcm.sampleRate <= 0 || pcm.channels <= 0) throw PcmDecodeException(R.string.voice_transcription_error_decode)
        val frames = pcm.samples.size / pcm.channels
        val out = ShortArray((frames.toLong() * TARGET_RATE / pcm.sampleRate).toInt()) { i ->
            val at = (i.toLong() * pcm.sampleRate / TARGET_RATE).toInt().coerceAtMost(frames - 1)
            ((0 until pcm.channels).sumOf { pcm.samples[at * pcm.channels + it].toInt() } / pcm.channels).toShort()
        }
        if (out.isEmpty()) throw PcmDecodeException(R.string.voice_transcription_error_no_audio)
        val body = ByteBuffer.allocate(out.size * 2).order(ByteOrder.LITTLE_ENDIAN).apply { out.forEach { putShort(it) } }.array()
        output.writeBytes(wavHeader(body.size.toLong(), TARGET_RATE) + body)
    }

    /** Any other format through the platform's decoder. */
    private fun decodeWithCodec(file: File): PcmAudio {
        val extractor = MediaExtractor()
        try {
            extractor.setDataSource(file.path)
        } catch (e: IOException) {
            throw PcmDecodeException(R.string.voice_transcription_error_codec)
        }
        try {
            val track = (0 until extractor.trackCount).firstOrNull { extractor.getTrackFormat(it).getString(MediaFormat.KEY_MIME)?.startsWith("audio/") == true }
                ?: throw PcmDecodeException(R.string.voice_transcription_error_no_audio)
            extractor.selectTrack(track)
            val format = extractor.getTrackFormat(track)
            val codec = try { MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME)!!) } catch (e: Exception) { throw PcmDecodeException(R.string.voice_transcription_error_codec) }
            val out = java.io.ByteArrayOutputStream()
            var rate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE)
            var channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
            try {
                codec.configure(format, null, null, 0)
                codec.start()
                val info = MediaCodec.BufferInfo()
                var inputDone = false
                while (true) {
                    if (!inputDone) {
                        val i = codec.dequeueInputBuffer(10_000)
                        if (i >= 0) {
                            val n = extractor.readSampleData(codec.getInputBuffer(i)!!, 0)
                            if (n < 0) { codec.queueInputBuffer(i, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM); inputDone = true }
                            else { codec.queueInputBuffer(i, 0, n, extractor.sampleTime, 0); extractor.advance() }
                        }
                    }
                    val o = codec.dequeueOutputBuffer(info, 10_000)
                    if (o == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) codec.outputFormat.let { rate = it.getInteger(MediaFormat.KEY_SAMPLE_RATE); channels = it.getInteger(MediaFormat.KEY_CHANNEL_COUNT) }
                    if (o < 0) continue
                    val chunk = ByteArray(info.size).also { codec.getOutputBuffer(o)!!.apply { position(info.offset) }.get(it) }
                    out.write(chunk)
                    codec.releaseOutputBuffer(o, false)
                    if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) break
                }
            } catch (e: IllegalStateException) {
                throw PcmDecodeException(R.string.voice_transcription_error_decode)
            } finally {
                codec.release()
            }
            val bytes = ByteBuffer.wrap(out.toByteArray()).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
            return PcmAudio(ShortArray(bytes.remaining()).also { bytes.get(it) }, rate, channels)
        } finally {
            extractor.release()
        }
    }
}

/** The samples of a PCM WAV file's [bytes] (8 or 16 bits); null when they are no WAV file. */
internal fun wavPcm(bytes: ByteArray): PcmAudio? {
    val b = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
    if (b.limit() < 12 || b.getInt(0) != 0x46464952 || b.getInt(8) != 0x45564157) return null
    var rate = 0; var channels = 0; var bits = 0
    var at = 12
    while (at + 8 <= b.limit()) {
        val id = b.getInt(at); val size = b.getInt(at + 4); val body = at + 8
        if (id == 0x20746d66) { // "fmt "
            if (b.getShort(body).toInt() != 1) throw PcmDecodeException(R.string.voice_transcription_error_codec)
            channels = b.getShort(body + 2).toInt(); rate = b.getInt(body + 4); bits = b.getShort(body + 14).toInt()
        } else if (id == 0x61746164) { // "data"
            val end = if (size < 0 || body + size > b.limit()) b.limit() else body + size
            val samples = when (bits) {
                16 -> ShortArray((end - body) / 2) { b.getShort(body + it * 2) }
                8 -> ShortArray(end - body) { (((b.get(body + it).toInt() and 0xff) - 128) shl 8).toShort() }
                else -> throw PcmDecodeException(R.string.voice_transcription_error_codec)
            }
            return PcmAudio(samples, rate, channels)
        }
        if (size < 0) break
        at = body + size + (size and 1)
    }
    throw PcmDecodeException(R.string.voice_transcription_error_decode)
}

private const val TARGET_RATE = 16_000
