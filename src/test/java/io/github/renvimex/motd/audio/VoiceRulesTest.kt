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
}
