package io.github.renvimex.motd.ui.chat

import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton

/** Where each chat was left, for the next visit in this process. */
@Singleton
class ChatScrollPositionStore @Inject constructor() {
    private val positions = ConcurrentHashMap<Long, ChatScrollPosition>()

    fun get(bufferId: Long): ChatScrollPosition? = positions[bufferId]

    fun set(bufferId: Long, position: ChatScrollPosition) {
        positions[bufferId] = position
    }

    fun clear(bufferId: Long) {
        positions.remove(bufferId)
    }
}
