/*
 * Carries a certificate's fingerprint, subject, issuer and validity times with its network, host
 * and port.
 */
package io.github.renvimex.motd.service

data class CertPrompt(
    val networkId: Long,
    val host: String,
    val port: Int,
    val sha256: String,
    val subject: String,
    val issuer: String,
    val notBefore: Long,
    val notAfter: Long,
    val changed: Boolean,
)
