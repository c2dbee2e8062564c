package io.github.renvimex.motd.data.prefs

/** Drops what invite enrollment stored for a network once that network is deleted. */
interface InviteEnrollmentCleanup {
    suspend fun forgetNetwork(networkId: Long)
}
