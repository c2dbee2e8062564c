/*
 * Wraps an Isupport instance as a plain string function, sending each call to normalize.
 */
package io.github.renvimex.motd.service

import io.github.renvimex.motd.irc.proto.Isupport

internal class ApplySelfAwayNormalize(
    private val isupport: Isupport,
) : (String) -> String {
    override fun invoke(value: String): String = isupport.normalize(value)
}
