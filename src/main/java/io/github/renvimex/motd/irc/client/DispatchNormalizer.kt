/*
 * Wraps an Isupport as a plain string function by delegating each call to normalize.
 */
package io.github.renvimex.motd.irc.client

import io.github.renvimex.motd.irc.proto.Isupport

internal class DispatchNormalizer(
    private val receiver: Isupport,
) : (String) -> String {
    override fun invoke(value: String): String = receiver.normalize(value)
}
