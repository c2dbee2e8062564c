package io.github.renvimex.motd.service

/** Looks up the stored STS policy for a host. */
internal class StsPolicyLookup(private val store: StsPolicyStore) {
    /**
     * Returns null when the store holds no policy for this host.
     */
    suspend operator fun invoke(host: String): StsPolicy? = store.policyFor(host)
}
