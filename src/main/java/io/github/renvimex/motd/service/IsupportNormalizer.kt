package io.github.renvimex.motd.service

import io.github.renvimex.motd.irc.proto.Isupport

/** Normalizes a name by the server's ISUPPORT rules, so results can differ per server. */
internal class IsupportNormalizer(
    private val isupport: Isupport,
) : (String) -> String {
    /**
     * Adapts the server's normalization rules to a plain string function.
     */
    override fun invoke(value: String): String = isupport.normalize(value)
}
