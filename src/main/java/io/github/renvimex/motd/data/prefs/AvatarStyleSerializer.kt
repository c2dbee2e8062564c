/*
 * Stores AvatarStyle as one primitive string, the value's name, and reads that string back through
 * avatarStyleFromPreference.
 */
package io.github.renvimex.motd.data.prefs

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object AvatarStyleSerializer : KSerializer<AvatarStyle> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        "io.github.renvimex.motd.data.prefs.AvatarStyle",
        PrimitiveKind.STRING,
    )

    override fun serialize(encoder: Encoder, value: AvatarStyle) {
        // The stored form is value.name, so renaming a value changes what gets written.
        encoder.encodeString(value.name)
    }

    override fun deserialize(decoder: Decoder): AvatarStyle {
        // How an unrecognized string is handled is decided by avatarStyleFromPreference, not here.
        return avatarStyleFromPreference(decoder.decodeString())
    }
}
