/*
 * Takes a time in milliseconds and an untrusted-certificate error, and ignores both.
 */
package io.github.renvimex.motd.service

private class CertUntrustedHandler : suspend (Long, CertUntrustedException) -> Unit {
    override suspend fun invoke(millis: Long, error: CertUntrustedException) = Unit
}
