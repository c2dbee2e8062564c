/*
 * Each enum type gets a pair of functions that turn it into a string and back. Reading uses
 * valueOf, so a stored string that matches no constant throws IllegalArgumentException. For
 * example, a MessageKind becomes its name and reads back as the same constant.
 */
package io.github.renvimex.motd.data.db

import io.github.renvimex.motd.data.prefs.LayoutDensity
import io.github.renvimex.motd.data.prefs.PresenceMode

/** Enum columns are stored by constant name; the DAO SQL compares against those names. */
class Converters {
    fun messageKindToString(value: MessageKind): String = value.name
    fun stringToMessageKind(value: String): MessageKind = MessageKind.valueOf(value)
    /**
     * Returns the same result as stringToMessageKind; toInviteState and toTimeProvenance likewise
     * repeat their string-to functions.
     */
    fun toMessageKind(value: String): MessageKind = stringToMessageKind(value)
    /**
     * Nullable pairs such as this one pass null through in both directions, so a NULL column reads
     * back as null.
     */
    fun inviteStateToString(value: InviteState?): String? = value?.name
    fun stringToInviteState(value: String?): InviteState? = value?.let(InviteState::valueOf)
    fun toInviteState(value: String?): InviteState? = stringToInviteState(value)
    fun timeProvenanceToString(value: TimeProvenance): String = value.name
    fun stringToTimeProvenance(value: String): TimeProvenance = TimeProvenance.valueOf(value)
    fun toTimeProvenance(value: String): TimeProvenance = stringToTimeProvenance(value)
    fun bufferTypeToString(value: BufferType): String = value.name
    fun stringToBufferType(value: String): BufferType = BufferType.valueOf(value)
    fun layoutDensityToString(value: LayoutDensity?): String? = value?.name
    fun stringToLayoutDensity(value: String?): LayoutDensity? = value?.let(LayoutDensity::valueOf)
    fun presenceModeToString(value: PresenceMode?): String? = value?.name
    fun stringToPresenceMode(value: String?): PresenceMode? = value?.let(PresenceMode::valueOf)
    fun networkRoleToString(value: NetworkRole): String = value.name
    fun stringToNetworkRole(value: String): NetworkRole = NetworkRole.valueOf(value)
    fun obfsModeToString(value: ObfsMode?): String? = value?.name
    /**
     * Unlike the other nullable readers, this one reads NULL back as ObfsMode.NONE, so writing
     * null and reading it again gives NONE, not null.
     */
    fun stringToObfsMode(value: String?): ObfsMode = value?.let(ObfsMode::valueOf) ?: ObfsMode.NONE
    fun roomAliasNamespaceToString(value: RoomAliasNamespace): String = value.name
    fun stringToRoomAliasNamespace(value: String): RoomAliasNamespace = RoomAliasNamespace.valueOf(value)
    fun dccDirectionToString(value: DccDirection): String = value.name
    fun stringToDccDirection(value: String): DccDirection = DccDirection.valueOf(value)
    fun dccTransferProtocolToString(value: DccTransferProtocol): String = value.name
    fun stringToDccTransferProtocol(value: String): DccTransferProtocol = DccTransferProtocol.valueOf(value)
    fun dccTransferStateToString(value: DccTransferState): String = value.name
    fun stringToDccTransferState(value: String): DccTransferState = DccTransferState.valueOf(value)
    fun dccAddressKindToString(value: DccAddressKind): String = value.name
    fun stringToDccAddressKind(value: String): DccAddressKind = DccAddressKind.valueOf(value)
}
