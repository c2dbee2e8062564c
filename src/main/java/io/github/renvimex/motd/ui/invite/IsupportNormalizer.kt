/*
 * Turns Isupport's normalize into the same function type, so either one can be passed to
 * awaitRejection.
 */
package io.github.renvimex.motd.ui.invite

import io.github.renvimex.motd.irc.proto.Isupport

internal fun Isupport.normalizer(): (String) -> String = this::normalize
