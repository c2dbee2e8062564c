package io.github.renvimex.motd.audio

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.media.audiofx.NoiseSuppressor
import android.os.SystemClock
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import javax.inject.Inject
import javax.inject.Singleton

/** Records 16-bit mono PCM from the microphone into a WAV file. */
@Singleton
class AndroidVoiceRecorder @Inject constructor(
    @ApplicationContext private val context: Context,
) : VoiceRecorder {
    private var record: AudioRecord? = null
    private var thread: Thread? = null
    private var file: File? = null
    @Volatile private var running = false
    private var suppressor: NoiseSuppressor? = null

    @SuppressLint("MissingPermission")
    override fun start(config: VoiceConfig) {
        cancel()
        val rate = config.quality.sampleRate
        val size = AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT).coerceAtLeast(rate / 5)
        val rec = AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size)
        if (rec.state != AudioRecord.STATE_INITIALIZED) { rec.release(); throw IOException("The microphone can't be opened.") }
        if (config.noiseReduction && NoiseSuppressor.isAvailable()) suppressor = NoiseSuppressor.create(rec.audioSessionId)?.apply { enabled = true }
        val out = File(context.cacheDir, "voice/voice-${System.currentTimeMillis()}.$VOICE_EXTENSION").apply { parentFile?.mkdirs() }
        rec.startRecording()
        record = rec; file = out; running = true
        thread = Thread {
            RandomAccessFile(out, "rw").use { raf ->
                raf.write(ByteArray(44))
                val buf = ByteArray(size)
                val started = SystemClock.elapsedRealtime()
                var bytes = 0L
                while (running) {
                    // Never more than the time elapsed holds: a read that does not block gives no extra audio.
                    if (bytes >= (SystemClock.elapsedRealtime() - started) * rate * 2 / 1000) { Thread.sleep(10); continue }
                    val n = rec.read(buf, 0, buf.size)
                    if (n < 0) break
                    raf.write(buf, 0, n)
                    bytes += n
                }
                raf.seek(0)
                raf.write(wavHeader(bytes, rate))
            }
        }.apply { start() }
    }

    override fun stop(): File? {
        val out = file ?: return null
        finish()
        return out.takeIf { it.length() > 44 }
    }

    override fun cancel() {
        val out = file
        finish()
        out?.delete()
    }

    private fun finish() {
        running = false
        thread?.join()
        record?.run { runCatching { stop() }; release() }
        suppressor?.release(); suppressor = null
        record = null; thread = null; file = null
    }
}

/** The 44-byte header of a 16-bit mono PCM WAV file with [dataBytes] of samples. */
internal fun wavHeader(dataBytes: Long, rate: Int): ByteArray = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN).apply {
    put("RIFF".toByteArray()); putInt((36 + dataBytes).toInt()); put("WAVEfmt ".toByteArray())
    putInt(16); putShort(1); putShort(1); putInt(rate); putInt(rate * 2); putShort(2); putShort(16)
    put("data".toByteArray()); putInt(dataBytes.toInt())
}.array()
