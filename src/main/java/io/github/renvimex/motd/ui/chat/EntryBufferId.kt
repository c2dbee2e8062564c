package io.github.renvimex.motd.ui.chat

import io.github.renvimex.motd.data.db.RoomEntity

// The entry room's id, but only once a second value is present as well.
internal fun entryBufferId(
    entryRoom: RoomEntity?,
    redirectedTo: Long?,
): Long? = entryRoom?.id?.takeIf { redirectedTo != null }
