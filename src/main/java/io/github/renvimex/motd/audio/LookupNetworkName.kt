package io.github.renvimex.motd.audio

/** Looks up the name of the network with [networkId], or null if it does not exist. */
internal suspend fun AudioPlaybackControllerImpl.lookupNetworkName(networkId: Long): String? =
    db.networkDao().byId(networkId)?.name
