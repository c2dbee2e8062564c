/*
 * Avatar styles, serialized through AvatarStyleSerializer instead of plain enum names.
 */
package io.github.renvimex.motd.data.prefs

import kotlinx.serialization.Serializable

@Serializable(with = AvatarStyleSerializer::class)
enum class AvatarStyle { MONOGRAM, INITIALS, IRC_SPRITE, IRC_SPRITE_V2, NONE }
