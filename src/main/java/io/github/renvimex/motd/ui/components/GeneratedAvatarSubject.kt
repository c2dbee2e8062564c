/*
 * Enumerates the two subject kinds, USER and NETWORK, for generated avatars.
 */
package io.github.renvimex.motd.ui.components

internal enum class GeneratedAvatarSubject { USER, NETWORK }
