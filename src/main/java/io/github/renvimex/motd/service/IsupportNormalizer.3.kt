package io.github.renvimex.motd.service

import io.github.renvimex.motd.irc.proto.Isupport

internal class IsupportNormalizer(
    private val receiver: Isupport,
) : (String) -> String {
    /**
     * Passes the value through the receiver Isupport's normalize.
     */
    override fun invoke(value: String): String = receiver.normalize(value)
}
