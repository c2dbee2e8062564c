package io.github.renvimex.motd.service

import io.github.renvimex.motd.data.prefs.CertTrustStore

/** Looks up the pinned certificate for a host and port. */
private class PinnedCertLookup(private val store: CertTrustStore) {
    /**
     * The pin is keyed by host and port together, so another port needs its own pin.
     */
    suspend operator fun invoke(host: String, port: Int): String? = store.pinnedFor(host, port)
}
