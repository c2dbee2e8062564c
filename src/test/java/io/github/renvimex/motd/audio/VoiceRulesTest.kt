package io.github.renvimex.motd.audio

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class VoiceRulesTest {
    private val crypto = VoiceCrypto()

    @Test
    fun aSealedVoiceMessageOpensOnlyWithTheKeyInItsLink() {
        val plain = "RIFF voice".toByteArray()
        val sealed = crypto.encrypt(plain)
        val link = "http://host/f/voice.wav#${sealed.fragment}"
        assertArrayEquals(plain, crypto.decrypt(sealed.bytes, link))
        assertTrue(AudioAttachment(link).encrypted)
        val other = "http://host/f/voice.wav#${crypto.encrypt(plain).fragment}"
        val tampered = sealed.bytes.copyOf().also { it[it.size - 1] = (it[it.size - 1] + 1).toByte() }
        for ((bytes, url) in listOf(sealed.bytes to other, tampered to link, sealed.bytes to "http://host/f/voice.wav", ByteArray(8) to link)) {
            assertEquals(true, runCatching { crypto.decrypt(bytes, url) }.exceptionOrNull() is AudioInputException)
        }
    }

    @Test
    fun onlyASealedVoiceLinkAloneIsTheVoiceFallback() {
        val link = "https://host/f/voice.wav#${crypto.encrypt(ByteArray(1)).fragment}"
        assertTrue(" $link ".isCanonicalVoiceFallback())
        assertFalse("listen $link".isCanonicalVoiceFallback())
        assertFalse(link.substringBefore('#').isCanonicalVoiceFallback())
        assertFalse(link.replace(".wav#", ".png#").isCanonicalVoiceFallback())
    }

    @Test
    fun theWaveformIsEachEqualRunsPeakScaledToTheLoudest() {
        val samples = ShortArray(8).also { it[1] = -1000; it[2] = 250; it[7] = 500 }
        assertEquals(listOf(1f, 0.25f, 0f, 0.5f), waveformOf(samples, bars = 4))
        assertEquals(listOf(0f, 0f), waveformOf(ShortArray(5), bars = 2))
        assertEquals(listOf(1f, 0f, 0.5f, 0f), waveformOf(shortArrayOf(4, 2), bars = 4))
    }

    @Test
    fun aWavFilesSamplesAndLengthComeFromItsChunks() {
        val data = ByteArray(16_000 * 2)
        val wav = wavHeader(data.size.toLong(), 16_000) + data
        assertEquals(1000L, wavPcm(wav)!!.durationMs)
        // A chunk before the data (odd-sized, so padded) is skipped.
        val list = "LIST".toByteArray() + byteArrayOf(3, 0, 0, 0, 1, 2, 3, 0)
        val withList = wav.copyOfRange(0, 36) + list + wav.copyOfRange(36, wav.size)
        assertEquals(16_000, wavPcm(withList)!!.samples.size)
        // 8-bit or compressed WAV and other files are not read as 16-bit samples.
        assertEquals(null, wavPcm(wav.copyOf().also { it[34] = 8 }))
        assertEquals(null, wavPcm(wav.copyOf().also { it[20] = 3 }))
        assertEquals(null, wavPcm("OggS".toByteArray() + data))
    }
}
