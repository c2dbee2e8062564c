/*
 * Supplies no untrusted-certificate error, because every call returns null.
 */
package io.github.renvimex.motd.service

private class CertUntrustedNone : suspend () -> CertUntrustedException? {
    override suspend fun invoke(): CertUntrustedException? = null
}
