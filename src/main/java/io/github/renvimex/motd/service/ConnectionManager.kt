package io.github.renvimex.motd.service

import io.github.renvimex.motd.data.db.TimelineEventEntity
import io.github.renvimex.motd.irc.client.IrcClient
import io.github.renvimex.motd.irc.event.IrcClientState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/** Keeps the networks of the `networks` table connected and is the way to talk to them. */
interface ConnectionManager {
    /** Each network's session state, by network id. */
    val connectionStates: StateFlow<Map<Long, IrcClientState>>

    /** What the chat screen waits on before it trusts a network's history. */
    val connectionActivity: StateFlow<ConnectionActivitySnapshot>

    /** JOINs the server refused (471, 473, 474, 475, 477). */
    val channelJoinOutcomes: Flow<ChannelJoinOutcome>

    /** Certificates waiting for the user's decision, oldest first. */
    val certPrompts: StateFlow<List<CertPrompt>>

    /** The live client of a network, or null when it has none. */
    fun clientFor(networkId: Long): IrcClient?

    /** Connects a network (again), and keeps it connected. */
    suspend fun connect(networkId: Long)

    /** Quits a network and keeps it disconnected until [connect]. */
    suspend fun disconnect(networkId: Long)

    /** The query chat with [nick], created if missing; returns its id. */
    suspend fun ensureQueryBuffer(networkId: Long, nick: String): Long

    /** The network's server chat, created if missing; returns its id. */
    suspend fun ensureServerBuffer(networkId: Long): Long

    /** Stores [text] in the chat and sends it; a `/command` is sent as a command. */
    suspend fun sendMessage(bufferId: Long, text: String): SendAcceptance

    /** Sends [text] as a reply to [parent]; [wireReplyToMsgid] goes out as `+draft/reply` where the server takes it. */
    suspend fun sendReply(bufferId: Long, text: String, parent: TimelineEventEntity, wireReplyToMsgid: String?): SendAcceptance =
        sendMessage(bufferId, text)

    /** JOINs [channel] on a network, with its key if it has one. */
    suspend fun joinChannel(networkId: Long, channel: String, key: String? = null)

    /** Pins the prompt's certificate for its host and port and connects again. */
    suspend fun trustCert(prompt: CertPrompt)

    fun dismissCertPrompt(prompt: CertPrompt)

    /** The history resyncs that network settings starts and shows. */
    val historyResync: HistoryResyncController
}

/** The connection state the chat screen needs to decide when a network's history is settled. */
data class ConnectionActivitySnapshot(
    val states: Map<Long, IrcClientState> = emptyMap(),
    val historyCatchUpPending: Set<Long> = emptySet(),
    val initializationComplete: Boolean = false,
    val progressing: Map<Long, Boolean> = emptyMap(),
)

/** What became of a message handed to [ConnectionManager.sendMessage]. */
sealed interface SendAcceptance {
    /** Stored as [eventIds]; [wire] tells whether it went out at once. */
    data class Accepted(val eventIds: List<Long>, val wire: ImmediateWireAcceptance) : SendAcceptance

    /** Nothing was stored (no such chat, nothing to send, or a command the network refused). */
    data class Rejected(val reason: String) : SendAcceptance
}

enum class ImmediateWireAcceptance { SENT, DISCONNECTED, FAILED }
