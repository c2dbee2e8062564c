/*
 * Returns the given Isupport's normalize bound to that instance as a string-to-string function.
 */
package io.github.renvimex.motd.service

import io.github.renvimex.motd.irc.proto.Isupport

internal fun toJoinNormalizer(isupport: Isupport): (String) -> String = isupport::normalize
