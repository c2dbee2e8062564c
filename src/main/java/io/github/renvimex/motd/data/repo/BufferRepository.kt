package io.github.renvimex.motd.data.repo

import io.github.renvimex.motd.data.db.ChatListRow
import io.github.renvimex.motd.data.db.InvitationEventRow
import io.github.renvimex.motd.data.db.InviteState
import io.github.renvimex.motd.data.db.JoinedChannelRow
import io.github.renvimex.motd.data.db.MemberEntity
import io.github.renvimex.motd.data.db.MonitorQueryRow
import io.github.renvimex.motd.data.db.MuteBacklogSuppression
import io.github.renvimex.motd.data.db.RoomEntity
import io.github.renvimex.motd.data.prefs.LayoutDensity
import io.github.renvimex.motd.data.prefs.PresenceMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/**
 * The chat list, per-buffer metadata and members.
 */
interface BufferRepository {

    /**
     * Rows for the chat list, re-emitted as they change. Implementations must provide this; there
     * is no default.
     */
    fun observeChatList(): Flow<List<ChatListRow>>

    /**
     * By default a single empty list, so an implementation without invitations still yields one
     * emission.
     */
    fun observeInvitations(): Flow<List<InvitationEventRow>> = flowOf(emptyList())

    /** Moves the invitation message [messageId] to [state] (joining, dismissed, failed). */
    suspend fun setInvitationState(messageId: Long, state: InviteState) {}

    /** Monitored query conversations. */
    fun observeQueryConversations(): Flow<List<MonitorQueryRow>> = flowOf(emptyList())

    /** Joined channel rows for one connection. */
    fun observeJoinedChannels(networkId: Long): Flow<List<JoinedChannelRow>> = flowOf(emptyList())

    /** Names of channels joined on one connection. */
    fun observeJoinedChannelNames(networkId: Long): Flow<Set<String>> = flowOf(emptySet())

    /** Live members of one buffer. */
    fun observeMembers(bufferId: Long): Flow<List<MemberEntity>>

    /** Live nicks in one buffer, a projection of [observeMembers]. */
    fun observeMemberNicks(bufferId: Long): Flow<List<String>> = observeMembers(bufferId).map { it.map { m -> m.nick } }

    /** Last-spoke time per nick in one buffer. */
    fun observeLastSpokeByNick(bufferId: Long): Flow<Map<String, Long>> = flowOf(emptyMap())

    /** Canonical buffer id for [id]; by default [id] itself. */
    suspend fun canonicalBufferId(id: Long): Long = id

    /** Live nick suggestions for [prefix], at most [limit]. */
    fun observeNickSuggestions(
        networkId: Long,
        prefix: String,
        selfNick: String,
        limit: Int = 10
    ): Flow<List<String>> = flowOf(emptyList())

    /** The joined channel buffer for [normalizedChannel] on [networkId], or `null`. */
    suspend fun joinedBufferId(networkId: Long, normalizedChannel: String): Long? = null

    /**
     * Emits null when no buffer has this id, for example after it is deleted.
     */
    fun observeBuffer(id: Long): Flow<RoomEntity?>

    /**
     * By default does nothing, so archiving is silently ignored unless an implementation overrides
     * it.
     */
    suspend fun setArchived(id: Long, archived: Boolean) {}

    /** Delete one conversation. */
    suspend fun deleteBuffer(id: Long)

    /**
     * Implementations must provide this; there is no default.
     */
    suspend fun setPinned(id: Long, pinned: Boolean)

    /** Returns the backlog suppression that can be handed to [restoreMuteBacklog]. */
    suspend fun setMuted(id: Long, muted: Boolean): MuteBacklogSuppression

    /**
     * Pass the value returned by [setMuted] to undo its backlog suppression. By default does
     * nothing.
     */
    suspend fun restoreMuteBacklog(suppression: MuteBacklogSuppression) {}

    /** @return true when the avatar override actually changed. */
    suspend fun setAvatarOverride(id: Long, model: String): Boolean = false

    /**
     * Returns true only when the stored override changed. Setting the same value again should
     * return false.
     */
    suspend fun setLayoutDensityOverride(id: Long, layout: LayoutDensity): Boolean

    /** @return true when the per-conversation presence-mode override actually changed. */
    suspend fun setPresenceModeOverride(id: Long, mode: PresenceMode): Boolean

    /** Moves the chat's local read anchor forward to the message read on screen (never back). */
    suspend fun advanceLocalReadAnchor(id: Long, serverTime: Long, eventId: Long) {}
}
