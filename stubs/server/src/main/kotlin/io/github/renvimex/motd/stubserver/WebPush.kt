// Part of the stand-in server for tests and the start command (not part of the app): WEBPUSH, RFC 8291 encryption, RFC 8292 VAPID.
package io.github.renvimex.motd.stubserver

import java.math.BigInteger
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.URL
import java.nio.ByteBuffer
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.SecureRandom
import java.security.Signature
import java.security.interfaces.ECPublicKey
import java.security.spec.ECGenParameterSpec
import java.security.spec.ECPoint
import java.security.spec.ECPublicKeySpec
import javax.crypto.Cipher
import javax.crypto.KeyAgreement
import javax.crypto.Mac
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

private fun p256() = KeyPairGenerator.getInstance("EC").apply { initialize(ECGenParameterSpec("secp256r1")) }.generateKeyPair()
private fun fixed(b: BigInteger): ByteArray = b.toByteArray().let { if (it.size >= 32) it.copyOfRange(it.size - 32, it.size) else ByteArray(32 - it.size) + it }
private fun point(k: ECPublicKey) = byteArrayOf(4) + fixed(k.w.affineX) + fixed(k.w.affineY)
private fun hmac(key: ByteArray, data: ByteArray): ByteArray = Mac.getInstance("HmacSHA256").run { init(SecretKeySpec(key, "HmacSHA256")); doFinal(data) }

internal class Vapid {
    private val kp = p256()
    val pub = b64u(point(kp.public as ECPublicKey))

    fun jwt(aud: String): String {
        val h = b64u("""{"typ":"JWT","alg":"ES256"}""".toByteArray())
        val c = b64u("""{"aud":"$aud","exp":${System.currentTimeMillis() / 1000 + 43200},"sub":"mailto:admin@stand-in.local"}""".toByteArray())
        val der = Signature.getInstance("SHA256withECDSA").run { initSign(kp.private); update("$h.$c".toByteArray()); sign() }
        val rl = der[3].toInt()
        val r = BigInteger(1, der.copyOfRange(4, 4 + rl))
        val s = BigInteger(1, der.copyOfRange(6 + rl, 6 + rl + der[5 + rl]))
        return "$h.$c.${b64u(fixed(r) + fixed(s))}"
    }
}

/** RFC 8291 message encryption with the aes128gcm content coding of RFC 8188, in one record. */
internal fun encryptPush(uaPub: ByteArray, auth: ByteArray, payload: ByteArray): ByteArray {
    val eph = p256()
    val asPub = point(eph.public as ECPublicKey)
    val spec = ECPublicKeySpec(ECPoint(BigInteger(1, uaPub.copyOfRange(1, 33)), BigInteger(1, uaPub.copyOfRange(33, 65))), (eph.public as ECPublicKey).params)
    val ua = KeyFactory.getInstance("EC").generatePublic(spec)
    val secret = KeyAgreement.getInstance("ECDH").run { init(eph.private); doPhase(ua, true); generateSecret() }
    val ikm = hmac(hmac(auth, secret), "WebPush: info".toByteArray() + 0 + uaPub + asPub + 1)
    val salt = ByteArray(16).also { SecureRandom().nextBytes(it) }
    val prk = hmac(salt, ikm)
    val cek = hmac(prk, "Content-Encoding: aes128gcm".toByteArray() + 0 + 1).copyOf(16)
    val nonce = hmac(prk, "Content-Encoding: nonce".toByteArray() + 0 + 1).copyOf(12)
    val ct = Cipher.getInstance("AES/GCM/NoPadding").run {
        init(Cipher.ENCRYPT_MODE, SecretKeySpec(cek, "AES"), GCMParameterSpec(128, nonce))
        doFinal(payload + 2)
    }
    return salt + ByteBuffer.allocate(4).putInt(maxOf(4096, payload.size + 18)).array() + 65 + asPub + ct
}

private operator fun ByteArray.plus(b: Int) = this + b.toByte()

internal fun StandInServer.sendPush(endpoint: String, sub: Sub, line: String) = pushExec.execute {
    try {
        val url = URL(endpoint)
        // Only loopback endpoints are contacted, and any other host is logged and skipped, whereas
        // a real Web Push sender posts to the remote push service.
        if (!InetAddress.getByName(url.host).isLoopbackAddress) return@execute System.err.println("[stand-in] push to $endpoint skipped: not a loopback address")
        val body = encryptPush(unb64u(sub.p256dh), unb64u(sub.auth), line.toByteArray())
        val c = url.openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.connectTimeout = 5000
        c.readTimeout = 5000
        c.setRequestProperty("Content-Type", "application/octet-stream")
        c.setRequestProperty("Content-Encoding", "aes128gcm")
        c.setRequestProperty("TTL", "86400")
        c.setRequestProperty("Urgency", "high")
        val aud = "${url.protocol}://${url.host}" + if (url.port != -1) ":${url.port}" else ""
        c.setRequestProperty("Authorization", "vapid t=${vapid.jwt(aud)}, k=${vapid.pub}")
        c.outputStream.use { it.write(body) }
        val code = c.responseCode
        if (code !in 200..299) System.err.println("[stand-in] push to $endpoint answered $code")
        c.disconnect()
    } catch (e: Exception) {
        System.err.println("[stand-in] push to $endpoint failed: $e")
    }
}

internal fun Session.webpush(m: Msg) {
    val sub = m.p(0)?.uppercase() ?: return fail("WEBPUSH", "INVALID_PARAMS", "Missing subcommand")
    val store = pres?.state?.push ?: account?.push ?: return fail("WEBPUSH", "INTERNAL_ERROR", sub, "No user to register for")
    val ep = m.p(1)?.takeIf { it.startsWith("https://") || it.startsWith("http://") } ?: return fail("WEBPUSH", "INVALID_PARAMS", sub, "Invalid endpoint")
    when (sub) {
        "REGISTER" -> {
            val k = parseAttrs(m.p(2) ?: "")
            val p256 = k["p256dh"]
            val auth = k["auth"]
            val ok = runCatching { unb64u(p256!!).let { it.size == 65 && it[0] == 4.toByte() } && unb64u(auth!!).size == 16 }.getOrDefault(false)
            if (!ok) return fail("WEBPUSH", "INVALID_PARAMS", sub, "Invalid keys")
            store[ep] = Sub(p256!!, auth!!)
            srvMsg("WEBPUSH", "REGISTER", ep)
        }
        "UNREGISTER" -> { store.remove(ep); srvMsg("WEBPUSH", "UNREGISTER", ep) }
        else -> fail("WEBPUSH", "INVALID_PARAMS", sub, "Unknown subcommand")
    }
}
