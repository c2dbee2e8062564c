package io.github.renvimex.motd.service

import io.github.renvimex.motd.irc.proto.Isupport

/** Normalizes a name by the server's ISUPPORT rules. */
private class IsupportNormalizer(private val isupport: Isupport) {
    /**
     * Rules come from the server's ISUPPORT, so results can differ per server.
     */
    operator fun invoke(name: String): String = isupport.normalize(name)
}
