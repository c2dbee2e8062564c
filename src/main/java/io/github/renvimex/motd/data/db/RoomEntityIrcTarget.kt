package io.github.renvimex.motd.data.db

/** The name to address on the wire: a server buffer's raw name, otherwise the display name. */
val RoomEntity.ircTarget: String
    get() = if (type == BufferType.SERVER) name else displayName
