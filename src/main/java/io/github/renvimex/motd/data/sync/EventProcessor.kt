/*
 * Turns IRC session events into database rows inside Room transactions. Live events go through
 * process, a chat-history page through ingestHistory, and the user's own sends are written as
 * pending rows by persistOutgoingPlan before they go out. Each path finds or creates its chat
 * through BufferStore, using case-mapping and channel-type rules built from a per-network identity
 * that is cached in memory and refreshed by onState or an own nick change. Chat lines go through
 * storeChat and other events through insertEvent; both build a dedup key and skip a row whose key
 * the buffer already holds. An own line that comes back from the server is matched to its pending
 * row, by label or by text within a 30-second window, and updates that row instead of inserting a
 * new one.
 */
package io.github.renvimex.motd.data.sync

import androidx.room.withTransaction
import io.github.renvimex.motd.data.db.BufferType
import io.github.renvimex.motd.data.db.InviteState
import io.github.renvimex.motd.data.db.MemberEntity
import io.github.renvimex.motd.data.db.MessageKind
import io.github.renvimex.motd.data.db.MotdDatabase
import io.github.renvimex.motd.data.db.NetworkIdentityEntity
import io.github.renvimex.motd.data.db.ReactionEntity
import io.github.renvimex.motd.data.db.RoomEntity
import io.github.renvimex.motd.data.db.TimelineEventEntity
import io.github.renvimex.motd.data.db.UserEntity
import io.github.renvimex.motd.dcc.parseDccOffer
import io.github.renvimex.motd.irc.client.ChatHistoryReference
import io.github.renvimex.motd.irc.event.IrcClientState
import io.github.renvimex.motd.irc.event.IrcEvent
import io.github.renvimex.motd.irc.format.plainIrcText
import io.github.renvimex.motd.irc.proto.IrcIdentityRules
import io.github.renvimex.motd.irc.proto.Prefix
import io.github.renvimex.motd.data.repo.NetworkIgnoreCache
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton

const val COMMAND_RESPONSE_PAYLOAD_PREFIX = "command-response:v1:"

private const val COMMAND_RESPONSE_TIMEOUT_MS = 30_000L

// Parses a PREFIX value such as "(ov)@+" into a map of mode letter to prefix symbol.
internal fun parsePrefixModes(value: String?): Map<Char, Char> {
    // A null value gives -1, so the guard below rejects it; close <= 1 rejects both a missing ')'
    // and an empty "()", while "(ov)@+" gives close 3.
    val close = value?.indexOf(')') ?: -1
    if (value == null || !value.startsWith('(') || close <= 1) {
        return emptyMap()
    }
    val modes = value.substring(1, close)
    val symbols = value.substring(close + 1)
    // Letters and symbols pair by position, so a length mismatch returns an empty map rather than
    // a partial one.
    if (modes.length != symbols.length) {
        return emptyMap()
    }
    // For "(ov)@+" the modes are "ov" and the symbols "@+", which gives o to @ and v to +.
    return modes.indices.associate { modes[it] to symbols[it] }
}

internal fun olderBoundary(
    existing: ChatHistoryReference?,
    candidate: ChatHistoryReference?,
): ChatHistoryReference? {
    // Null on either side yields the other side, so the first reference seen becomes the boundary.
    if (existing == null) return candidate
    if (candidate == null) return existing
    val left = existing.serverTime
    val right = candidate.serverTime
    // The candidate wins only when both times are known and it is strictly earlier: existing 100
    // and candidate 90 gives the candidate, while a tie or a missing time keeps existing.
    return if (left != null && right != null && right < left) candidate else existing
}

internal fun newerBoundary(
    existing: ChatHistoryReference?,
    candidate: ChatHistoryReference?,
): ChatHistoryReference? {
    if (existing == null) return candidate
    if (candidate == null) return existing
    val left = existing.serverTime
    val right = candidate.serverTime
    // Mirror of olderBoundary: the candidate replaces existing only when both times are known and
    // it is strictly later, e.g. existing 100 and candidate 120.
    return if (left != null && right != null && right > left) candidate else existing
}

fun shouldNotifyIncoming(
    type: BufferType,
    hasMention: Boolean,
    consoleNotice: Boolean,
    watchedChat: Boolean,
): Boolean =
    when {
        // A console notice notifies even from the server buffer; apart from that, the server
        // buffer never notifies.
        consoleNotice -> true
        // Outside the server buffer a query always notifies, and a channel notifies only on a
        // mention or when it is watched.
        type == BufferType.SERVER -> false
        else -> type == BufferType.QUERY || hasMention || watchedChat
    }

/** A history page as stored: the rows it added (oldest first) and the references that bound it. */
data class HistoryIngest(val insertedIds: List<Long>, val oldest: ChatHistoryReference?, val newest: ChatHistoryReference?) {
    /**
     * Derived from the ids list, so the count and the ids cannot disagree.
     */
    val inserted: Int get() = insertedIds.size
}

/** Whether an ignore mask (`nick!user@host`, `*` and `?` as wildcards) covers [source], case-insensitively. */
internal fun ignoreMatches(pattern: String, source: Prefix): Boolean {
    // Splits on '*' and then '?', escapes each literal piece and joins with ".*" and "."
    // respectively, so any other regex character in the mask matches only itself.
    val glob = Regex(pattern.split('*').joinToString(".*") { part -> part.split('?').joinToString(".") { Regex.escape(it) } }, RegexOption.IGNORE_CASE)
    // A missing user or host stands as the text "*", which a '*' in the mask covers but a concrete
    // user or host does not; matches() requires the whole string to fit.
    return glob.matches("${source.nick}!${source.user ?: "*"}@${source.host ?: "*"}")
}

/** The numerics and commands whose text goes to the server buffer. */
private val SERVER_TEXT = setOf("001", "002", "003", "004", "251", "252", "253", "254", "255", "265", "266", "372", "375", "376", "422", "ERROR")

/**
 * Turns what a network's session reports into rows: chats, messages, members, reactions,
 * redactions, topics, invitations and read markers. Live events go through [process], history
 * pages through [ingestHistory], the user's own sends through [persistOutgoingPlan].
 */
@Singleton
class EventProcessor @Inject constructor(
    private val db: MotdDatabase,
    private val bufferStore: BufferStore,
    private val ignores: NetworkIgnoreCache? = null,
) {
    private val bufferDao get() = db.bufferDao()
    private val messageDao get() = db.messageDao()
    private val memberDao get() = db.memberDao()
    // Per-network identity cache: an entry is dropped on an own nick change and replaced when
    // onState sees a different Ready identity.
    private val identities = ConcurrentHashMap<Long, NetworkIdentityEntity>()

    // On a miss this loads the stored row, or a bare identity when none exists; putIfAbsent keeps
    // whichever concurrent loader stored first, and that entry is returned.
    private suspend fun identity(networkId: Long): NetworkIdentityEntity =
        identities[networkId] ?: (db.networkIdentityDao().byNetwork(networkId) ?: NetworkIdentityEntity(networkId)).let { identities.putIfAbsent(networkId, it) ?: it }

    // Rebuilt on every call; CASEMAPPING and CHANTYPES stay null until a Ready state has reported
    // them.
    private suspend fun rules(networkId: Long) = identity(networkId).let { IrcIdentityRules(it.caseMapping, it.chanTypes) }

    private suspend fun room(networkId: Long, name: String, type: BufferType) = bufferStore.ensure(networkId, name, type, rules(networkId))

    /** Ready stores the session's identity (nick, CASEMAPPING, CHANTYPES) and opens the server buffer. */
    suspend fun onState(networkId: Long, state: IrcClientState) {
        // Only Ready carries the ISUPPORT map and the nick; any other state changes nothing.
        if (state !is IrcClientState.Ready) return
        val identity = NetworkIdentityEntity(networkId, state.isupport["CASEMAPPING"], state.isupport["CHANTYPES"], state.nick)
        // Data-class equality skips the database write when a reconnect reports an identical
        // identity.
        if (identity != identities[networkId]) {
            identities[networkId] = identity
            db.networkIdentityDao().upsert(identity)
        }
        // Runs on every Ready, so the server buffer exists before server text arrives.
        bufferStore.serverBuffer(networkId)
    }

    /** Opens the chat a history target names (a channel, or a query with its nick). */
    suspend fun openConversation(networkId: Long, name: String): RoomEntity {
        // Falls back to '#' and '&' as channel prefixes when CHANTYPES has not been reported.
        val chanTypes = identity(networkId).chanTypes ?: "#&"
        // An empty name has no first character, so it opens as a query.
        return room(networkId, name, if (name.firstOrNull()?.let { it in chanTypes } == true) BufferType.CHANNEL else BufferType.QUERY)
    }

    /** Applies one live event; returns the incoming chat rows it stored, for notifications and sounds. */
    suspend fun process(networkId: Long, event: IrcEvent): List<TimelineEventEntity> = db.withTransaction {
        // One timestamp per event, used as serverTime by every row that lacks a server-time tag.
        val now = System.currentTimeMillis()
        when (event) {
            is IrcEvent.ChatMessage -> return@withTransaction listOfNotNull(storeChat(networkId, event, now)?.takeIf { !it.isSelf })
            is IrcEvent.Joined -> {
                // A join creates the channel buffer if needed, whereas PART, KICK and MODE only
                // act on buffers that find already returns.
                val room = room(networkId, event.channel, BufferType.CHANNEL)
                // An own join changes the buffer's state; someone else's join adds that nick to
                // the member list instead.
                if (event.isSelf) {
                    bufferDao.setJoined(room.id, true)
                    bufferDao.advanceMembershipCycle(room.id)
                    messageDao.markInvitesJoined(room.id)
                } else {
                    memberDao.upsert(MemberEntity(room.id, event.source.nick))
                }
                // The user row is touched only when the join carries an account; a null realname
                // keeps the stored one.
                event.account?.let { upsertUser(networkId, event.source) { u -> u.copy(account = it, realname = event.realname ?: u.realname) } }
                // Own joins are recorded too, flagged isSelf.
                insertEvent(room, event.source, MessageKind.JOIN, "", event.isSelf, event.tags, now)
            }
            is IrcEvent.Parted -> bufferStore.find(networkId, event.channel, rules(networkId))?.let { room ->
                if (event.isSelf) bufferDao.setJoined(room.id, false) else memberDao.remove(room.id, event.source.nick)
                // A part from a channel with no buffer stores nothing, because find does not
                // create one.
                insertEvent(room, event.source, MessageKind.PART, event.reason.orEmpty(), event.isSelf, event.tags, now)
            }
            is IrcEvent.Kicked -> bufferStore.find(networkId, event.channel, rules(networkId))?.let { room ->
                if (event.isSelf) bufferDao.setJoined(room.id, false) else memberDao.remove(room.id, event.nick)
                // The text is the kicked nick followed by the reason if there is one, e.g. "bob
                // spamming".
                insertEvent(room, event.source, MessageKind.KICK, listOfNotNull(event.nick, event.reason).joinToString(" "), event.isSelf, event.tags, now)
            }
            is IrcEvent.Quit -> for (id in memberDao.bufferIdsForNick(networkId, event.source.nick)) {
                // A quit is written into each buffer that listed the nick as a member, one row per
                // buffer.
                memberDao.remove(id, event.source.nick)
                // The row is skipped when the buffer id no longer resolves.
                bufferDao.observeById(id)?.let { insertEvent(it, event.source, MessageKind.QUIT, event.reason.orEmpty(), false, event.tags, now) }
            }
            is IrcEvent.NickChanged -> {
                // An own nick change saves the new nick and evicts the cache, so the next
                // identity() call reloads it.
                if (event.isSelf) {
                    db.networkIdentityDao().setSelfNick(networkId, event.newNick)
                    identities.remove(networkId)
                }
                for (id in memberDao.bufferIdsForNick(networkId, event.source.nick)) {
                    // Matches case-insensitively and keeps the member's prefixes through copy; a
                    // buffer with no matching member is skipped.
                    val member = memberDao.allNow(id).firstOrNull { it.nick.equals(event.source.nick, ignoreCase = true) } ?: continue
                    // Removing first keeps the old nick from lingering beside the renamed member.
                    memberDao.remove(id, member.nick)
                    memberDao.upsert(member.copy(nick = event.newNick))
                    bufferDao.observeById(id)?.let { insertEvent(it, event.source, MessageKind.NICK, event.newNick, event.isSelf, event.tags, now) }
                }
                // User details move to the new nick only after every buffer has been updated.
                db.userDao().rekey(networkId, event.source.nick, event.newNick)
            }
            is IrcEvent.Topic -> {
                val room = room(networkId, event.channel, BufferType.CHANNEL)
                // The topic is set even without a setter, as reported by topic numerics; a
                // timeline row needs a known source.
                bufferDao.setTopic(room.id, event.topic, event.source?.nick)
                // Own authorship is an exact, case-sensitive comparison with the stored nick,
                // unlike the case-insensitive checks elsewhere.
                event.source?.let { insertEvent(room, it, MessageKind.TOPIC, event.topic, event.source.nick == identity(networkId).selfNick, event.tags, now) }
            }
            is IrcEvent.ModeChanged -> bufferStore.find(networkId, event.target, rules(networkId))?.takeIf { it.type == BufferType.CHANNEL }?.let { room ->
                applyPrefixModes(room, event.modes, event.args)
                // A mode change with no source is attributed to a prefix named after the channel.
                val source = event.source ?: Prefix(room.displayName)
                // The text is the mode string followed by its args, e.g. "+o alice".
                insertEvent(room, source, MessageKind.MODE, (listOf(event.modes) + event.args).joinToString(" "), false, event.tags, now)
            }
            is IrcEvent.Names -> {
                val room = room(networkId, event.channel, BufferType.CHANNEL)
                // NAMES replaces the whole member list rather than merging into it.
                memberDao.replaceAll(room.id, event.members.map { MemberEntity(room.id, it.nick, it.prefixes) })
            }
            is IrcEvent.WhoxRow -> {
                // A 'B' anywhere in the flags marks a bot; a leading 'G' marks the user away.
                val isBot = event.flags?.contains('B') == true
                // This branch sets the member bot flag only to true; it never clears it.
                if (isBot) memberDao.setBot(networkId, event.nick, true)
                upsertUser(networkId, Prefix(event.nick, event.user, event.host)) {
                    // Account and realname are overwritten even when null, unlike the join branch.
                    it.copy(account = event.account, realname = event.realname, away = event.flags?.startsWith('G') == true, isBot = isBot)
                }
            }
            is IrcEvent.AwayChanged -> upsertUser(networkId, event.source) { it.copy(away = event.message != null) }
            is IrcEvent.AccountChanged -> upsertUser(networkId, event.source) { it.copy(account = event.account) }
            is IrcEvent.Invited -> if (event.isSelf) {
                // An invitation to us creates the channel buffer and returns the PENDING row, so
                // the caller can notify about it.
                val room = room(networkId, event.channel, BufferType.CHANNEL)
                return@withTransaction listOfNotNull(
                    insertEvent(room, event.source, MessageKind.INVITE, event.channel, false, event.tags, now, InviteState.PENDING, invitePayload(event.channel, event.source.nick)),
                )
            } else {
                // Someone else's invitation appears only in a channel buffer that already exists;
                // its text is the invited nick.
                bufferStore.find(networkId, event.channel, rules(networkId))?.let {
                    insertEvent(it, event.source, MessageKind.INVITE, event.nick, false, event.tags, now)
                }
            }
            is IrcEvent.Tagmsg -> storeReaction(networkId, event, now)
            is IrcEvent.Ctcp -> if (!event.isReply && event.command.equals("DCC", ignoreCase = true) && !event.source.nick.equals(identity(networkId).selfNick, ignoreCase = true)) {
                // Only a DCC request from someone else gets here; an offer that cannot be parsed
                // stores nothing.
                val offer = parseDccOffer(event.args) ?: return@withTransaction emptyList()
                // An offer key that is already recorded is ignored, so a repeated request makes no
                // second row or transfer.
                if (db.dccTransferDao().byOfferKey(networkId, offer.key(event.source.nick)) != null) return@withTransaction emptyList()
                // The row lands in the sender's query, and its payload is the offer key that ties
                // it to the transfer.
                val row = insertEvent(room(networkId, event.source.nick, BufferType.QUERY), event.source, MessageKind.DCC_TRANSFER, offer.displayName, false, event.tags, now, payload = offer.key(event.source.nick))
                // The transfer takes the new row's id, which is null when the row was a dedup hit,
                // plus the normalized sender.
                db.dccTransferDao().insertIgnore(offer.toEntity(networkId, row?.id, event.source.nick, rules(networkId).normalize(event.source.nick), now))
                return@withTransaction listOfNotNull(row)
            }
            is IrcEvent.Redacted -> conversationRoom(networkId, event.target, event.source, event.isSelfIn(identity(networkId)))?.let { room ->
                messageDao.byMsgid(room.id, event.msgid)?.let { messageDao.update(it.copy(kind = MessageKind.REDACTED, text = event.reason.orEmpty(), ircFormattedText = null)) }
                // The stored message, if there is one, becomes REDACTED with the reason as its
                // text and its formatting cleared; reactions to that msgid are deleted whether or
                // not the message was found.
                db.reactionDao().deleteForTarget(room.id, event.msgid)
            }
            is IrcEvent.ReadMarker -> event.timestamp?.let { ts ->
                bufferStore.find(networkId, event.target, rules(networkId))?.let { room ->
                    bufferDao.advanceReadMarker(room.id, ts)
                    // The local read anchor moves to the authoritative chat row the DAO returns at
                    // or before ts, if there is one.
                    messageDao.authoritativeChatAtOrBefore(room.id, ts, Long.MAX_VALUE)?.let { bufferDao.advanceLocalReadAnchor(room.id, it.timestamp, it.eventId) }
                }
            }
            is IrcEvent.JoinRejected -> bufferStore.find(networkId, event.channel, rules(networkId))?.let { messageDao.failJoiningInvites(it.id, event.reason) }
            is IrcEvent.StandardReply -> if (event.severity == IrcEvent.StandardReplySeverity.FAIL) {
                // Only FAIL replies are shown, as "<command> <code>: <description>".
                serverText(networkId, MessageKind.ERROR, "${event.commandName} ${event.code}: ${event.description}", event.tags, now)
            }
            is IrcEvent.Raw -> {
                val m = event.message
                // The listed commands, plus any three-character reply starting with 4 or 5, reach
                // the server buffer.
                if (m.command in SERVER_TEXT || m.command.length == 3 && m.command[0] in "45") {
                    // ERROR and any 4xx or 5xx reply become ERROR rows; the rest become
                    // SERVER_INFO.
                    val kind = if (m.command == "ERROR" || m.command[0] in "45") MessageKind.ERROR else MessageKind.SERVER_INFO
                    // The first param, which numerics use for our nick, is dropped; if that leaves
                    // nothing, all params are used, so a single-param ERROR keeps its text.
                    serverText(networkId, kind, m.params.drop(1).joinToString(" ").ifEmpty { m.params.joinToString(" ") }, m.tags, now)
                }
            }
            else -> Unit
        }
        // Every branch that has not returned stores nothing to notify about, so the result is
        // empty.
        emptyList()
    }

    // Case-insensitive; a null selfNick never matches.
    private fun IrcEvent.Redacted.isSelfIn(identity: NetworkIdentityEntity) = source.nick.equals(identity.selfNick, ignoreCase = true)

    /** The room a message to or from [target] belongs to: the channel, or the query with the other party. */
    private suspend fun conversationRoom(networkId: Long, target: String, source: Prefix, isSelf: Boolean): RoomEntity? {
        val rules = rules(networkId)
        val chanTypes = identity(networkId).chanTypes ?: "#&"
        // A channel target or our own message keeps the target name; otherwise the query is named
        // after the sender, so a PRIVMSG from bob to us goes to "bob".
        val name = if (target.firstOrNull()?.let { it in chanTypes } == true || isSelf) target else source.nick
        // Uses find, so a redaction or reaction aimed at an unknown chat is dropped.
        return bufferStore.find(networkId, name, rules)
    }

    private suspend fun storeChat(networkId: Long, event: IrcEvent.ChatMessage, now: Long, roomId: Long? = null): TimelineEventEntity? {
        val identity = identity(networkId)
        // Lines from a server, lines sent to "*", and non-channel notices that arrive before our
        // nick is known all go to the server buffer.
        val serverNotice = event.source.isServer || event.target == "*" || (event.kind == IrcEvent.ChatKind.NOTICE && !event.isChannel && identity.selfNick == null)
        val room = when {
            // History passes roomId to force the buffer; if that buffer is missing, the line is
            // dropped.
            roomId != null -> bufferDao.observeById(roomId) ?: return null
            serverNotice -> bufferStore.serverBuffer(networkId)
            else -> room(networkId, event.conversation, if (event.isChannel) BufferType.CHANNEL else BufferType.QUERY)
        }
        val kind = when (event.kind) {
            IrcEvent.ChatKind.PRIVMSG -> MessageKind.PRIVMSG
            IrcEvent.ChatKind.NOTICE -> MessageKind.NOTICE
            IrcEvent.ChatKind.ACTION -> MessageKind.ACTION
        }
        val msgid = event.msgid
        // A msgid that the buffer has marked as discarded is never stored again.
        if (msgid != null && bufferDao.isDiscardedMessageId(room.id, msgid)) return null
        // Ignore masks apply only to other people's lines; a null cache ignores nothing.
        if (!event.isSelf && ignores?.enabledForNetwork(networkId)?.any { ignoreMatches(it.pattern, event.source) } == true) return null
        if (event.isSelf) {
            // An own line first looks for its pending row by label, then for a row with the same
            // text within 30 s either side of now.
            val pending = event.label?.let { messageDao.byPendingLabel(room.id, it) }
                ?: messageDao.findSelfEchoCandidate(room.id, event.text, now - ECHO_WINDOW_MS, now + ECHO_WINDOW_MS)
            if (pending != null) {
                // The match is confirmed in place, with msgid, server time and the authoritative
                // flag set and the label and failure cleared; nothing new is inserted or returned.
                messageDao.update(
                    pending.copy(msgid = msgid, serverTime = event.serverTime ?: pending.serverTime, pendingLabel = null, failed = false, serverTimeAuthoritative = event.serverTime != null),
                )
                return null
            }
        }
        // The same rules rules() would build, made from the identity already loaded.
        val rules = IrcIdentityRules(identity.caseMapping, identity.chanTypes)
        val text = event.text
        // The stripped text is stored; the raw form is kept only when formatting made it differ.
        val plain = text.plainIrcText()
        val entity = TimelineEventEntity(
            bufferId = room.id,
            msgid = msgid,
            serverTime = event.serverTime ?: now,
            sender = event.source.nick,
            normalizedActor = rules.normalize(event.source.nick),
            senderAccount = event.account,
            kind = kind,
            text = plain,
            ircFormattedText = text.takeIf { it != plain },
            isSelf = event.isSelf,
            isBot = event.isBot,
            hasMention = !event.isSelf && mentions(plain, identity.selfNick, rules),
            replyToMsgid = event.replyTo,
            channelContext = event.tags["+draft/channel-context"],
            dedupKey = dedupKey(msgid, kind, event.source.nick, event.serverTime, text),
            serverTimeAuthoritative = event.serverTime != null,
        )
        // A dedup hit returns null, so callers neither count nor notify it.
        if (messageDao.byDedupKey(room.id, entity.dedupKey) != null) return null
        // An insert id of zero or less is treated as not inserted.
        val id = messageDao.insertAll(listOf(entity)).single().takeIf { it > 0 } ?: return null
        // Only live lines from others can unarchive a buffer; history lines and own lines leave
        // archive state alone.
        if (!event.isSelf && event.batchType == null) {
            if (room.archived) bufferDao.unarchiveIfUnmutedForNewPeerActivity(room.id, id, entity.serverTime, id)
        }
        // A new own line marks the buffer read up to itself.
        if (event.isSelf) bufferDao.advanceLocalReadAnchor(room.id, entity.serverTime, id)
        // The returned copy carries the new row id as both id and timelineOrder.
        return entity.copy(id = id, timelineOrder = id)
    }

    private suspend fun storeReaction(networkId: Long, event: IrcEvent.Tagmsg, now: Long) {
        val emoji = event.tags["+draft/react"]
        val unreact = event.tags["+draft/unreact"]
        // A reaction needs a +draft/reply target; a TAGMSG without one stores nothing.
        val target = event.tags["+draft/reply"] ?: return
        val room = conversationRoom(networkId, event.target, event.source, event.isSelf) ?: return
        // The actor is the case-mapped nick, so a react and an unreact from differently cased
        // nicks refer to the same actor.
        val actor = rules(networkId).normalize(event.source.nick)
        // A tag set that carries both react and unreact is handled as a react.
        when {
            // The time is parsed by building a throwaway ChatMessage from the tags; targetEventId
            // links the reaction to the stored message when one exists.
            emoji != null -> db.reactionDao().upsert(
                ReactionEntity(
                    bufferId = room.id, targetMsgid = target, actorKey = actor, sender = event.source.nick, emoji = emoji,
                    serverTime = IrcEvent.ChatMessage(event.source, "", "", tags = event.tags).serverTime ?: now,
                    targetEventId = messageDao.byMsgid(room.id, target)?.id,
                ),
            )
            unreact != null -> db.reactionDao().delete(room.id, target, actor, unreact)
        }
    }

    private suspend fun insertEvent(
        room: RoomEntity,
        source: Prefix,
        kind: MessageKind,
        text: String,
        isSelf: Boolean,
        tags: Map<String, String>,
        now: Long,
        inviteState: InviteState? = null,
        payload: String? = null,
    ): TimelineEventEntity? {
        // A throwaway ChatMessage is built only to reuse its server-time parsing of the tags.
        val time = IrcEvent.ChatMessage(source, "", "", tags = tags).serverTime
        val msgid = tags["msgid"]
        val entity = TimelineEventEntity(
            bufferId = room.id, msgid = msgid, serverTime = time ?: now, sender = source.nick,
            normalizedActor = rules(room.networkId).normalize(source.nick), kind = kind, text = text, isSelf = isSelf,
            dedupKey = dedupKey(msgid, kind, source.nick, time, text), inviteState = inviteState, eventPayload = payload, serverTimeAuthoritative = time != null,
        )
        // Same dedup rule as chat lines: a repeat returns null.
        if (messageDao.byDedupKey(room.id, entity.dedupKey) != null) return null
        val id = messageDao.insertAll(listOf(entity)).single().takeIf { it > 0 } ?: return null
        return entity.copy(id = id, timelineOrder = id)
    }

    private suspend fun serverText(networkId: Long, kind: MessageKind, text: String, tags: Map<String, String>, now: Long) {
        // Server text is attributed to a prefix named SERVER_BUFFER_NAME and is never marked as
        // our own.
        insertEvent(bufferStore.serverBuffer(networkId), Prefix(SERVER_BUFFER_NAME), kind, text, false, tags, now)
    }

    private suspend fun upsertUser(networkId: Long, who: Prefix, change: (UserEntity) -> UserEntity) {
        val users = db.userDao()
        val current = users.byNick(networkId, who.nick) ?: UserEntity(networkId, who.nick)
        // Username and hostmask are refreshed from the prefix before change runs, so change sees
        // them and can override them; the hostmask updates only when the prefix has a host.
        users.upsert(change(current.copy(username = who.user ?: current.username, hostmask = who.host?.let { who.toString() } ?: current.hostmask)))
    }

    /** `+o`/`-v`... on members, using the PREFIX modes (o and v when unknown). */
    private suspend fun applyPrefixModes(room: RoomEntity, modes: String, args: List<String>) {
        // A fixed letter-to-symbol table; the server's PREFIX value is not read here.
        val prefixes = mapOf('q' to '~', 'a' to '&', 'o' to '@', 'h' to '%', 'v' to '+')
        var adding = true
        var arg = 0
        // Members are keyed by lowercased nick, and each update is written back so that later
        // letters in the same mode string see it.
        val members = memberDao.allNow(room.id).associateBy { it.nick.lowercase() }.toMutableMap()
        for (c in modes) {
            when (c) {
                '+' -> adding = true
                '-' -> adding = false
                else -> {
                    val symbol = prefixes[c]
                    val takesArg = symbol != null || c in "bekIl" && (adding || c != 'l')
                    // For "+ob alice *!*@x", o takes alice and b takes the mask, which is then
                    // skipped because b is not a prefix letter.
                    val value = if (takesArg) args.getOrNull(arg++) else null
                    if (symbol == null || value == null) continue
                    val member = members[value.lowercase()] ?: continue
                    // Adding removes the symbol first and then appends it, so it appears only
                    // once.
                    val next = if (adding) (member.prefixes.filter { it != symbol } + symbol) else member.prefixes.filter { it != symbol }
                    // Re-sorted into rank order, e.g. "+" plus "@" becomes "@+".
                    val updated = member.copy(prefixes = "~&@%+".filter { it in next })
                    memberDao.upsert(updated)
                    members[value.lowercase()] = updated
                }
            }
        }
    }

    /** Stores one history page in [roomId], oldest first: messages only, deduplicated, never notified. */
    suspend fun ingestHistory(networkId: Long, roomId: Long, events: List<IrcEvent>): HistoryIngest = db.withTransaction {
        val now = System.currentTimeMillis()
        val inserted = mutableListOf<Long>()
        var oldest: ChatHistoryReference? = null
        var newest: ChatHistoryReference? = null
        // Non-chat events in the page are skipped entirely.
        for (event in events.filterIsInstance<IrcEvent.ChatMessage>()) {
            val reference = ChatHistoryReference(event.msgid, event.serverTime)
            // The boundaries cover every chat line in the page, including the ones storeChat drops
            // as duplicates or ignored.
            oldest = olderBoundary(oldest, reference)
            newest = newerBoundary(newest, reference)
            // Setting a batch type keeps history from unarchiving the buffer, and removing the
            // label stops an own line from matching a pending row by label, though the text match
            // within the echo window still applies.
            storeChat(networkId, event.copy(batchType = event.batchType ?: "chathistory", tags = event.tags - "label"), now, roomId)
                ?.let { inserted += it.id }
        }
        // The ids are in page order, oldest first.
        HistoryIngest(inserted, oldest, newest)
    }

    suspend fun persistOutgoingPlan(
        bufferId: Long,
        senderNick: String,
        chunks: List<OutgoingEventPlan>,
        replyToEventId: Long?,
        replyToMsgId: String?,
        channelContext: String?,
    ): List<DurableOutgoingEvent> = db.withTransaction {
        // An unknown buffer yields an empty list and writes nothing.
        val room = bufferDao.observeById(bufferId) ?: return@withTransaction emptyList()
        val rules = rules(room.networkId)
        val now = System.currentTimeMillis()
        // Every chunk shares one timestamp and gets its own row, inserted in order, with
        // "label:<label>" as its dedup key.
        chunks.map { chunk ->
            val entity = TimelineEventEntity(
                bufferId = room.id, serverTime = now, sender = senderNick, normalizedActor = rules.normalize(senderNick),
                kind = chunk.kind, text = chunk.displayText, ircFormattedText = chunk.ircFormattedText, isSelf = true,
                replyToMsgid = replyToMsgId, replyToEventId = replyToEventId, channelContext = channelContext,
                pendingLabel = chunk.label, dedupKey = "label:${chunk.label}", serverTimeAuthoritative = false,
            )
            val id = messageDao.insertAll(listOf(entity)).single()
            // The read anchor follows each own send.
            bufferDao.advanceLocalReadAnchor(room.id, now, id)
            DurableOutgoingEvent(id, chunk.label)
        }
    }

    /** Without echo-message, a send the server took is final as soon as it is written. */
    suspend fun confirmIfStillPending(bufferId: Long, label: String) {
        messageDao.confirmIfStillPending(bufferId, label)
    }

    suspend fun beginRetry(eventId: Long, label: String): TimelineEventEntity {
        // The DAO resets the row under the given label first; the row is then reread, and a
        // missing row throws.
        messageDao.beginRetry(eventId, label)
        return messageDao.byId(eventId) ?: error("no event $eventId")
    }

    suspend fun failPendingEvents(ids: List<Long>) {
        // An empty list skips the DAO call.
        if (ids.isNotEmpty()) messageDao.failPending(ids)
    }
}

/**
 * Half-width of the self-echo text match: 30 s either side of the time the echo was received.
 */
private const val ECHO_WINDOW_MS = 30_000L

/** The same line seen live, from history or from a push gets one key: its msgid, or what it says and when; a line with neither is its own. */
internal fun dedupKey(msgid: String?, kind: MessageKind, sender: String, serverTime: Long?, text: String): String =
    msgid?.let { "msgid:$it" } ?: "${kind.name}:${sender.lowercase()}:${serverTime ?: "local:${java.util.UUID.randomUUID()}"}:${text.hashCode()}"

/** Whether [text] names [nick] as a word (case-mapped), as a highlight. */
internal fun mentions(text: String, nick: String?, rules: IrcIdentityRules): Boolean {
    // With no known nick there can be no mention.
    if (nick.isNullOrEmpty()) return false
    // Both sides are case-mapped, so "ALICE" matches "alice".
    val folded = rules.normalize(text)
    val target = rules.normalize(nick)
    var at = folded.indexOf(target)
    while (at >= 0) {
        val before = folded.getOrNull(at - 1)
        val after = folded.getOrNull(at + target.length)
        // A hit counts only when the characters on both sides are non-alphanumeric or the string
        // ends, so "alice:" matches but "malice" does not.
        if ((before == null || !before.isLetterOrDigit()) && (after == null || !after.isLetterOrDigit())) return true
        // The search restarts one character later, so overlapping occurrences are also tried.
        at = folded.indexOf(target, at + 1)
    }
    return false
}

/** What an invitation message keeps besides its text: the channel and who invited. */
internal fun invitePayload(channel: String, inviter: String): String =
    kotlinx.serialization.json.buildJsonObject {
        // Built with kotlinx JSON, so the channel and the nick are escaped, e.g.
        // {"channel":"#a","inviter":"bob"}.
        put("channel", kotlinx.serialization.json.JsonPrimitive(channel))
        put("inviter", kotlinx.serialization.json.JsonPrimitive(inviter))
    }.toString()
