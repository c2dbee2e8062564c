/*
 * Maps each emitted room to its id if it is a channel, else null.
 */
package io.github.renvimex.motd.service

import io.github.renvimex.motd.data.db.BufferType
import io.github.renvimex.motd.data.db.RoomEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal fun Flow<RoomEntity?>.toChannelIds(): Flow<Long?> =
    map { room ->
        room?.takeIf { it.type == BufferType.CHANNEL }?.id
    }
