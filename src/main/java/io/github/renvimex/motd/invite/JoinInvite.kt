package io.github.renvimex.motd.invite

/**
 * Port, host and TLS are required; certificate hash and network name may be absent.
 */
sealed interface JoinInvite {
    val v: Int
    val host: String
    val port: Int
    val tls: Boolean
    val certSha256: String?
    val networkName: String?
}
