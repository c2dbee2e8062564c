/*
 * Implements the buffer repository mostly by handing each call straight to the buffer, member,
 * message and network-identity DAOs. Two paths do more work. The chat list is rebuilt from the DAO
 * rows plus a visibility spec derived from settings whenever either one changes. Nick suggestions
 * run their query again whenever the network's case mapping changes. Each setter that returns a
 * Boolean reports whether the DAO update touched at least one row.
 */
package io.github.renvimex.motd.data.repo

import io.github.renvimex.motd.avatar.LocalAvatarStore
import io.github.renvimex.motd.data.db.BufferDao
import io.github.renvimex.motd.data.db.MemberDao
import io.github.renvimex.motd.data.db.MessageDao
import io.github.renvimex.motd.data.db.NetworkIdentityDao
import io.github.renvimex.motd.data.prefs.LayoutDensity
import io.github.renvimex.motd.data.prefs.PresenceMode
import io.github.renvimex.motd.data.prefs.SettingsRepository
import io.github.renvimex.motd.data.visibility.MessageVisibilityReader
import io.github.renvimex.motd.data.visibility.MessageVisibilitySpec
import io.github.renvimex.motd.data.db.ChatListRow
import io.github.renvimex.motd.data.db.InvitationEventRow
import io.github.renvimex.motd.data.db.InviteState
import io.github.renvimex.motd.data.db.JoinedChannelRow
import io.github.renvimex.motd.data.db.MonitorQueryRow
import io.github.renvimex.motd.data.db.MuteBacklogSuppression
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Builds a SQL LIKE pattern that matches values starting with the given prefix. Backslash, percent
 * and underscore are each escaped with a backslash so they match as literal characters. For
 * example, "a_b" becomes "a\_b%", while an empty prefix becomes "%" and matches every value.
 */
fun nickSuggestionLikePattern(prefix: String): String {
    val escaped =
        buildString {
            prefix.forEach { character ->
                when (character) {
                    '\\', '%', '_' -> append('\\').append(character)
                    else -> append(character)
                }
            }
        }
    return "$escaped%"
}

@Singleton
class BufferRepositoryImpl @Inject constructor(
    private val bufferDao: BufferDao,
    private val memberDao: MemberDao,
    private val messageDao: MessageDao,
    private val settings: SettingsRepository,
    private val visibilityReader: MessageVisibilityReader,
    private val localAvatarStore: LocalAvatarStore,
    private val networkIdentityDao: NetworkIdentityDao,
) : BufferRepository {
    /**
     * Settings are reduced to a visibility spec and passed through distinctUntilChanged, so
     * changes to unrelated settings do not rerun the chat-list filtering. combine emits nothing
     * until both sources have emitted at least once.
     */
    override fun observeChatList(): Flow<List<ChatListRow>> =
        combine(bufferDao.observeChatList(), settings.settings.map { MessageVisibilitySpec.from(it) }.distinctUntilChanged()) { rows, spec ->
            visibilityReader.chatList(rows, spec)
        }

    override fun observeInvitations(): Flow<List<InvitationEventRow>> = messageDao.observeInvitations()

    override suspend fun setInvitationState(messageId: Long, state: InviteState) = messageDao.setInviteState(messageId, state)

    override fun observeQueryConversations(): Flow<List<MonitorQueryRow>> = bufferDao.observeMonitorQueryRows()

    override fun observeJoinedChannels(networkId: Long): Flow<List<JoinedChannelRow>> = bufferDao.observeJoinedChannels(networkId)

    override fun observeJoinedChannelNames(networkId: Long): Flow<Set<String>> = bufferDao.observeJoinedChannelNames(networkId).map { it.toSet() }

    override fun observeMembers(bufferId: Long) = memberDao.observe(bufferId)

    /**
     * Replaces the interface's default, which maps full member rows, with a query that loads only
     * the nicks.
     */
    override fun observeMemberNicks(bufferId: Long): Flow<List<String>> = memberDao.observeNicks(bufferId)

    /**
     * If the DAO returns the same nick more than once, associate keeps the last row's time.
     */
    override fun observeLastSpokeByNick(bufferId: Long): Flow<Map<String, Long>> =
        messageDao.observeLastSpoke(bufferId).map { rows -> rows.associate { it.nick to it.lastSpokeAt } }

    /**
     * Falls back to the given id when the DAO has no canonical id for it.
     */
    override suspend fun canonicalBufferId(id: Long): Long = bufferDao.canonicalId(id) ?: id

    /**
     * The prefix is lowercased before it is escaped. flatMapLatest cancels the running suggestion
     * query whenever the case mapping changes. A missing network identity passes a null case
     * mapping to the query.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    override fun observeNickSuggestions(networkId: Long, prefix: String, selfNick: String, limit: Int): Flow<List<String>> =
        networkIdentityDao.observe(networkId).map { it?.caseMapping }.distinctUntilChanged().flatMapLatest { caseMapping ->
            memberDao.observeNickSuggestions(networkId, nickSuggestionLikePattern(prefix.lowercase()), selfNick, caseMapping, limit)
        }

    /**
     * Returns null unless the buffer exists and is joined. If the buffer has a redirect target,
     * that target's id is returned instead of the buffer's own id.
     */
    override suspend fun joinedBufferId(networkId: Long, normalizedChannel: String): Long? =
        bufferDao.byName(networkId, normalizedChannel)?.takeIf { it.joined }?.let { it.redirectToRoomId ?: it.id }

    override fun observeBuffer(id: Long) = bufferDao.observe(id)

    override suspend fun setArchived(id: Long, archived: Boolean) {
        bufferDao.setArchived(id, archived)
    }

    override suspend fun deleteBuffer(id: Long) = bufferDao.deleteBuffer(id)

    override suspend fun setPinned(id: Long, pinned: Boolean) = bufferDao.setPinned(id, pinned)

    /**
     * The DAO's result is returned as-is, so callers can later pass it to restoreMuteBacklog to
     * undo the effect.
     */
    override suspend fun setMuted(id: Long, muted: Boolean) = bufferDao.setMuted(id, muted)

    /**
     * Puts back the buffer's local unread floor to the time that was saved when it was muted.
     */
    override suspend fun restoreMuteBacklog(suppression: MuteBacklogSuppression) =
        bufferDao.restoreLocalUnreadFloor(suppression.bufferId, suppression.previousFloorTime)

    /**
     * A blank model is stored as null, which clears the override.
     */
    override suspend fun setAvatarOverride(id: Long, model: String): Boolean = bufferDao.setAvatarOverride(id, model.ifBlank { null }) > 0

    override suspend fun setLayoutDensityOverride(id: Long, layout: LayoutDensity) = bufferDao.setLayoutDensityOverride(id, layout) > 0

    override suspend fun setPresenceModeOverride(id: Long, mode: PresenceMode) = bufferDao.setPresenceModeOverride(id, mode) > 0

    override suspend fun advanceLocalReadAnchor(id: Long, serverTime: Long, eventId: Long) = bufferDao.advanceLocalReadAnchor(id, serverTime, eventId)
}
