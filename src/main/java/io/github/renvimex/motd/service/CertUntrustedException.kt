/*
 * A CertificateException that carries the same certificate fields as CertPrompt, less the network
 * id; its message shows only host, port, sha256 and changed.
 */
package io.github.renvimex.motd.service

import java.security.cert.CertificateException

class CertUntrustedException(
    val host: String,
    val port: Int,
    val sha256: String,
    val subject: String,
    val issuer: String,
    val notBefore: Long,
    val notAfter: Long,
    val changed: Boolean,
) : CertificateException(
    "Untrusted certificate for $host:$port " +
        "(sha256=$sha256, changed=$changed)",
)
