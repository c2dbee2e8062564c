/*
 * Covers the voice message rules. These are VoiceCrypto sealing with the key carried in the link's
 * fragment, recognising a link that stands alone as the voice fallback, PcmAudioDecoder's
 * conversion to 16 kHz mono, waveform bars, and WAV chunk parsing by wavPcm. Only the decoder test
 * writes files, and it uses temporary ones.
 */
package io.github.renvimex.motd.audio

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import io.github.renvimex.motd.R
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder.LITTLE_ENDIAN
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VoiceRulesTest {
    private val crypto = VoiceCrypto()

    @Test
    fun aSealedVoiceMessageOpensOnlyWithTheKeyInItsLink() {
        val plain = "RIFF voice".toByteArray()
        val sealed = crypto.encrypt(plain)
        val link = "http://host/f/voice.wav#${sealed.fragment}"
        // decrypt takes its key from the link's fragment.
        assertArrayEquals(plain, crypto.decrypt(sealed.bytes, link))
        assertTrue(AudioAttachment(link).encrypted)
        val other = "http://host/f/voice.wav#${crypto.encrypt(plain).fragment}"
        val tampered = sealed.bytes.copyOf().also { it[it.size - 1] = (it[it.size - 1] + 1).toByte() }
        // Each pair must fail with AudioInputException. The pairs are a key from another sealing,
        // a changed last byte, a link without a fragment, and 8 zero bytes.
        for ((bytes, url) in listOf(sealed.bytes to other, tampered to link, sealed.bytes to "http://host/f/voice.wav", ByteArray(8) to link)) {
            assertEquals(true, runCatching { crypto.decrypt(bytes, url) }.exceptionOrNull() is AudioInputException)
        }
    }

    @Test
    fun onlyASealedVoiceLinkAloneIsTheVoiceFallback() {
        val link = "https://host/f/voice.wav#${crypto.encrypt(ByteArray(1)).fragment}"
        // Surrounding spaces are accepted. Extra text, a missing fragment or a non-.wav extension
        // make a link not the fallback.
        assertTrue(" $link ".isCanonicalVoiceFallback())
        assertFalse("listen $link".isCanonicalVoiceFallback())
        assertFalse(link.substringBefore('#').isCanonicalVoiceFallback())
        assertFalse(link.replace(".wav#", ".png#").isCanonicalVoiceFallback())
    }

    @Test
    fun aWavOfAnyRateAndChannelsBecomesSixteenKilohertzMonoAndOtherEncodingsAreRefused() {
        val decoder = PcmAudioDecoder(Dispatchers.Unconfined)
        // Builds a 44-byte header: a RIFF size of 36 plus the data size, a fmt size of 16, then
        // the format code, channels and rate, a byte rate of rate*channels*bits/8, the block
        // align, the bits, and the data size.
        fun wav(format: Int, channels: Int, rate: Int, bits: Int, data: ByteArray) = ByteBuffer.allocate(44 + data.size).order(LITTLE_ENDIAN).apply {
            put("RIFF".toByteArray()); putInt(36 + data.size); put("WAVEfmt ".toByteArray()); putInt(16); putShort(format.toShort()); putShort(channels.toShort())
            putInt(rate); putInt(rate * channels * bits / 8); putShort((channels * bits / 8).toShort()); putShort(bits.toShort()); put("data".toByteArray()); putInt(data.size); put(data)
        }.array()
        // Decodes into a temp file and asserts that offsets 24 and 22 hold 16,000 Hz and 1
        // channel. It returns the samples that follow the 44-byte header.
        fun decode(bytes: ByteArray): ShortArray {
            val out = File.createTempFile("out", ".wav")
            runBlocking { decoder.decode(File.createTempFile("input", ".wav").apply { writeBytes(bytes) }, out) }
            val b = ByteBuffer.wrap(out.readBytes()).order(LITTLE_ENDIAN)
            assertEquals(16_000 to 1, b.getInt(24) to b.getShort(22).toInt())
            return ShortArray((b.limit() - 44) / 2) { b.getShort(44 + it * 2) }
        }
        // 32 kHz stereo (left 1000, right 3000): half as many frames, each the channels' mean.
        val stereo = ByteBuffer.allocate(32).order(LITTLE_ENDIAN).apply { repeat(8) { putShort(1000); putShort(3000) } }.array()
        assertArrayEquals(ShortArray(4) { 2000 }, decode(wav(1, 2, 32_000, 16, stereo)))
        // 8-bit samples are unsigned: (b - 128) * 256 maps 128 to 0, 129 to 256 and 127 to -256.
        assertArrayEquals(shortArrayOf(0, 256, -256), decode(wav(1, 1, 16_000, 8, byteArrayOf(128.toByte(), 129.toByte(), 127))))
        // A format code other than 1 at 32 bits is refused with the codec reason, and an empty
        // data chunk with the no-audio reason.
        for ((bytes, reason) in listOf(wav(3, 1, 16_000, 32, ByteArray(8)) to R.string.voice_transcription_error_codec, wav(1, 1, 16_000, 16, ByteArray(0)) to R.string.voice_transcription_error_no_audio)) {
            assertEquals(reason, (runCatching { decode(bytes) }.exceptionOrNull() as PcmDecodeException).reason)
        }
    }

    @Test
    fun theWaveformIsEachEqualRunsPeakScaledToTheLoudest() {
        val samples = ShortArray(8).also { it[1] = -1000; it[2] = 250; it[7] = 500 }
        // Eight samples over four bars make runs of two, with peaks 1000, 250, 0 and 500. Dividing
        // by the loudest, 1000, gives 1, 0.25, 0 and 0.5.
        assertEquals(listOf(1f, 0.25f, 0f, 0.5f), waveformOf(samples, bars = 4))
        // All-silent input yields zero bars, and five samples still fill two bars.
        assertEquals(listOf(0f, 0f), waveformOf(ShortArray(5), bars = 2))
        // With fewer samples than bars, 4 and 2 land in bars 0 and 2, scaled to 1 and 0.5, and the
        // empty bars stay 0.
        assertEquals(listOf(1f, 0f, 0.5f, 0f), waveformOf(shortArrayOf(4, 2), bars = 4))
    }

    @Test
    fun aWavFilesSamplesAndLengthComeFromItsChunks() {
        val data = ByteArray(16_000 * 2)
        val wav = wavHeader(data.size.toLong(), 16_000) + data
        // 32,000 bytes of 16-bit mono at 16 kHz make 16,000 samples, which is 1000 ms.
        assertEquals(1000L, wavPcm(wav)!!.durationMs)
        // A chunk before the data (odd-sized, so padded) is skipped.
        val list = "LIST".toByteArray() + byteArrayOf(3, 0, 0, 0, 1, 2, 3, 0)
        // The chunk is inserted at offset 36, where the data chunk's header begins. It declares 3
        // bytes and carries 4, the last one being its padding.
        val withList = wav.copyOfRange(0, 36) + list + wav.copyOfRange(36, wav.size)
        assertEquals(16_000, wavPcm(withList)!!.samples.size)
        // Other files go to the platform's decoder.
        assertEquals(null, wavPcm("OggS".toByteArray() + data))
    }
}
