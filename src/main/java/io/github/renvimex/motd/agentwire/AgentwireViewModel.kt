/*
 * Drives the agent channel screen for one buffer. It follows the buffer record and the network's
 * connection state. When the network is Ready and no listener job is active, it starts one that
 * loads recent chat history and then collects live channel messages. Each message goes through
 * accept, which drops duplicates, parses lines from the agent into timeline items, requests,
 * statuses and catalogs, and turns other lines into plain timeline entries. All screen state lives
 * in one MutableStateFlow that is changed only through update and copy, and one-off navigation
 * goes out through a SharedFlow. Prompts sent while a turn runs wait in a queue, and the next one
 * is sent when a live message reports that the turn has ended.
 */
package io.github.renvimex.motd.agentwire

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.renvimex.motd.data.db.RoomEntity
import io.github.renvimex.motd.data.repo.BufferRepository
import io.github.renvimex.motd.di.AppClock
import io.github.renvimex.motd.diagnostics.DiagnosticLogger
import io.github.renvimex.motd.irc.client.ChatHistoryRequest
import io.github.renvimex.motd.irc.client.ChatHistoryResponse
import io.github.renvimex.motd.irc.event.IrcClientState
import io.github.renvimex.motd.irc.event.IrcEvent
import io.github.renvimex.motd.service.ConnectionManager
import io.github.renvimex.motd.service.SendAcceptance
import io.github.renvimex.motd.ui.nav.AgentwireRoute
import io.github.renvimex.motd.ui.share.PendingShare
import io.github.renvimex.motd.ui.share.PendingShareStore
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * reviewing starts false for loaded context; reviewContext and editContext set it to true.
 */
data class AgentwireContext(val text: String, val reviewing: Boolean = false)

data class AgentwireUiState(
    val channel: AgentwireChannel? = null,
    val channelName: String = "",
    val joined: Boolean = false,
    val connected: Boolean = false,
    val timeline: List<AgentwireTimelineItem> = emptyList(),
    val requests: List<AgentwireRequest> = emptyList(),
    val queue: List<String> = emptyList(),
    val log: List<AgentwireLogEntry> = emptyList(),
    val activeSid: String? = null,
    val actions: Set<String> = emptySet(),
    val actionStatus: Map<String, String> = emptyMap(),
    val sessionStatuses: Map<String, AgentwireSessionStatus> = emptyMap(),
    val runningTurn: Pair<String, String>? = null,
    val context: AgentwireContext? = null,
    val loadingHistory: Boolean = false,
    val sessions: List<AgentwireListItem> = emptyList(),
    val receipts: List<AgentwireActionReceipt> = emptyList(),
    val catalog: Pair<List<String>, List<String>>? = null,
    val autoReview: Boolean = false,
    val error: String? = null,
)

/** Navigation the screen carries out for the view model. */
sealed interface AgentwireNav {
    data class Transcript(val bufferId: Long) : AgentwireNav
    data object Closed : AgentwireNav
}

@HiltViewModel
class AgentwireViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    private val prefs: AgentwirePrefs,
    private val buffers: BufferRepository,
    private val connections: ConnectionManager,
    private val diagnostics: DiagnosticLogger,
    private val pendingShares: PendingShareStore,
    private val clock: AppClock,
) : ViewModel() {
    /**
     * The buffer id is read from the navigation route stored in the saved state.
     */
    val bufferId: Long = savedStateHandle.toRoute<AgentwireRoute>().bufferId
    private val _state = MutableStateFlow(AgentwireUiState())
    val state: StateFlow<AgentwireUiState> = _state
    /**
     * The single buffer slot lets tryEmit pass an event to a busy collector without suspending.
     */
    private val _nav = MutableSharedFlow<AgentwireNav>(extraBufferCapacity = 1)
    val nav: SharedFlow<AgentwireNav> = _nav
    /**
     * Null until the buffer flow first emits. joinAgentwireChannel, loadOlderHistory and retrySync
     * do nothing until then.
     */
    private var room: RoomEntity? = null
    private var listener: Job? = null
    /**
     * msgid of the first message of the last history page; BEFORE requests page backwards from it.
     */
    private var oldest: String? = null

    init {
        viewModelScope.launch {
            buffers.observeBuffer(bufferId).collect { r ->
                room = r
                // The channel comes from parsing the buffer's topic, and a missing buffer counts
                // as not joined.
                _state.update { it.copy(channel = parseAgentwireTopic(r?.topic), channelName = r?.name.orEmpty(), joined = r?.joined == true) }
            }
        }
        viewModelScope.launch {
            // Waits for the first non-null buffer to learn its network, then follows that
            // network's connection state.
            val network = buffers.observeBuffer(bufferId).filterNotNull().first().networkId
            connections.connectionStates.collect { states ->
                val ready = states[network] is IrcClientState.Ready
                _state.update { it.copy(connected = ready) }
                // A new listener starts whenever the network is Ready and the previous job has
                // ended. Losing the connection only sets connected to false and does not cancel
                // the job.
                if (ready && listener?.isActive != true) listener = listen(network)
            }
        }
        viewModelScope.launch {
            val kept = prefs.keptContext(bufferId)
            // Pending shared text takes priority over context kept from an earlier visit.
            val shared = (pendingShares.current.value as? PendingShare.Text)?.text
            (shared ?: kept)?.let { text -> _state.update { it.copy(context = AgentwireContext(text)) } }
        }
    }

    private fun listen(network: Long) = viewModelScope.launch {
        // Without a client the job ends at once, so the next Ready emission starts a new one.
        val client = connections.clientFor(network) ?: return@launch
        val channel = buffers.observeBuffer(bufferId).filterNotNull().first().name
        // History loads in a child job so live collection starts straight away. Being a child, it
        // is also cancelled together with the listener.
        launch { loadHistory(ChatHistoryRequest(ChatHistoryRequest.Subcommand.LATEST, channel, 100)) }
        client.broadcastEvents.collect { e ->
            if (e is IrcEvent.ChatMessage && e.isChannel && e.target.equals(channel, ignoreCase = true)) accept(e, live = true)
        }
    }

    private fun accept(e: IrcEvent.ChatMessage, live: Boolean) {
        val at = e.serverTime ?: clock.nowMillis()
        // Without a msgid the id is built from the timestamp and the text's hash, so the same line
        // arriving live and from history is counted only once.
        val id = e.msgid ?: "$at:${e.text.hashCode()}"
        // Both lists are checked because parsed agent lines are logged, while only Item events add
        // a timeline entry.
        if (_state.value.timeline.any { it.id == id } || _state.value.log.any { it.id == id }) return
        val agent = _state.value.channel?.agent
        // Only lines from the channel's agent nick are parsed. Without a parsed channel, every
        // line is treated as plain text.
        val fromAgent = agent != null && e.source.nick.equals(agent, ignoreCase = true)
        val event = if (fromAgent) parseAgentwireLine(e.text, at, id) else null
        // Every parsed agent line keeps its raw text in the log.
        if (event != null) _state.update { it.copy(log = it.log + AgentwireLogEntry(id, at, e.text)) }
        when (event) {
            is AgentwireEvent.Item -> {
                val item = event.item
                // Sorting by time lets history pages that arrive late fall into place. activeSid
                // follows the latest item that carries a sid. A "turn.started" item missing its
                // sid or tid clears runningTurn.
                _state.update { s ->
                    s.copy(
                        timeline = (s.timeline + item).sortedBy { it.at },
                        activeSid = item.sid ?: s.activeSid,
                        runningTurn = when (item.kind) {
                            "turn.started" -> item.sid?.let { sid -> item.tid?.let { sid to it } }
                            "turn.completed", "turn.failed" -> null
                            else -> s.runningTurn
                        },
                    )
                }
                // Only live turn ends send the next queued prompt, so replayed history never sends
                // anything.
                if (live && item.kind in setOf("turn.completed", "turn.failed")) sendNextQueued()
            }
            is AgentwireEvent.Request -> _state.update { s -> s.copy(requests = s.requests.filterNot { it.rid == event.request.rid } + event.request) }
            is AgentwireEvent.Resolved -> _state.update { s -> s.copy(requests = s.requests.filterNot { it.rid == event.rid }) }
            is AgentwireEvent.Status -> _state.update { s -> s.copy(sessionStatuses = s.sessionStatuses + (event.status.sid to event.status)) }
            is AgentwireEvent.Actions -> _state.update { it.copy(actions = event.actions) }
            is AgentwireEvent.Sessions -> _state.update { it.copy(sessions = event.sessions) }
            is AgentwireEvent.Catalog -> _state.update { it.copy(catalog = event.models to event.efforts) }
            is AgentwireEvent.ActionResult -> _state.update { s -> s.copy(receipts = s.receipts.map { if (it.rid == event.rid) it.copy(status = event.status) else it }) }
            // Lines with the agent prefix that failed to parse are dropped. Other lines become
            // "message" items when they come from the agent and "prompt" items otherwise.
            null -> if (!e.text.startsWith(AGENTWIRE_PREFIX)) {
                val kind = if (fromAgent) "message" else "prompt"
                _state.update { s -> s.copy(timeline = (s.timeline + AgentwireTimelineItem(id, kind, s.activeSid, null, e.text, e.source.nick, at)).sortedBy { it.at }) }
            }
        }
    }

    private suspend fun loadHistory(request: ChatHistoryRequest) {
        // Falls back to waiting for the buffer when room is not cached yet.
        val client = connections.clientFor((room ?: buffers.observeBuffer(bufferId).filterNotNull().first()).networkId) ?: return
        _state.update { it.copy(loadingHistory = true) }
        // A failure or any other response type gives null, so nothing is accepted, but
        // loadingHistory is still cleared.
        val page = runCatching { client.chathistory(request) as? ChatHistoryResponse.Messages }.getOrNull()
        // An empty page keeps the previous oldest id. Messages from history are accepted with live
        // set to false.
        page?.events?.filterIsInstance<IrcEvent.ChatMessage>()?.also { oldest = it.firstOrNull()?.msgid ?: oldest }?.forEach { accept(it, live = false) }
        _state.update { it.copy(loadingHistory = false) }
    }

    private fun send(text: String) {
        viewModelScope.launch {
            val result = connections.sendMessage(bufferId, text)
            // A rejection is shown as the error, and diagnostics record only whether the send was
            // accepted.
            if (result is SendAcceptance.Rejected) _state.update { it.copy(error = result.reason) }
            diagnostics.record("agentwire", "send") { mapOf("accepted" to (result !is SendAcceptance.Rejected)) }
        }
    }

    /**
     * Adds the current activeSid as "sid", which may be null, ahead of the other fields.
     */
    private fun command(op: String, vararg fields: Pair<String, String?>) = action(op, "sid" to _state.value.activeSid, *fields)

    /** Sends a session action with a fresh rid and keeps its receipt for the Actions tab. */
    private fun action(op: String, vararg fields: Pair<String, String?>) {
        // One short id serves as both the receipt's id and its rid, and is sent as "aid" so
        // results can be matched back.
        val rid = java.util.UUID.randomUUID().toString().take(8)
        // Newest receipts come first and the list is cut to 50, so the oldest falls off when a
        // 51st arrives.
        _state.update { s -> s.copy(receipts = (listOf(AgentwireActionReceipt(rid, op, rid, null)) + s.receipts).take(50)) }
        send(agentwireCommand(op, *fields, "aid" to rid))
    }

    /** Sends the prompt, or queues it while a turn runs. */
    fun sendPrompt(text: String) {
        // Text is trimmed first; blank text returns without sending or queuing.
        val prompt = text.trim().ifEmpty { return }
        if (_state.value.runningTurn != null) _state.update { it.copy(queue = it.queue + prompt) } else send(prompt)
    }

    private fun sendNextQueued() {
        // The queue is first in, first out: the head is removed from state before it is sent.
        val next = _state.value.queue.firstOrNull() ?: return
        _state.update { it.copy(queue = it.queue.drop(1)) }
        send(next)
    }

    /**
     * Example: queue [a,b,c] with moveQueued(0, 2) removes a to give [b,c], then inserts it at 2
     * to give [b,c,a]. If either index is out of range, the queue is left unchanged.
     */
    fun moveQueued(index: Int, by: Int) = _state.update { s ->
        val to = index + by
        if (index !in s.queue.indices || to !in s.queue.indices) s else s.copy(queue = s.queue.toMutableList().apply { add(to, removeAt(index)) })
    }

    /**
     * An index out of range leaves the queue unchanged; deleteQueued below behaves the same way.
     */
    fun saveQueued(index: Int, text: String) = _state.update { s -> s.copy(queue = s.queue.mapIndexed { i, q -> if (i == index) text else q }) }

    fun deleteQueued(index: Int) = _state.update { s -> s.copy(queue = s.queue.filterIndexed { i, _ -> i != index }) }

    fun clearQueue() = _state.update { it.copy(queue = emptyList()) }

    /**
     * Does nothing when no turn is running, and targets the running turn's sid rather than
     * activeSid.
     */
    fun cancelTurn() = _state.value.runningTurn?.let { (sid, tid) -> action("turn.cancel", "sid" to sid, "tid" to tid) }

    fun approve(request: AgentwireRequest) = command("request.approve", "rid" to request.rid)

    fun deny(request: AgentwireRequest) = command("request.deny", "rid" to request.rid)

    fun answer(request: AgentwireRequest, answers: List<String>) = command("request.answer", "rid" to request.rid, "answer" to answers.joinToString("\n"))

    fun skip(request: AgentwireRequest) = command("request.skip", "rid" to request.rid)

    fun attachSession(sid: String, name: String?) {
        // activeSid changes before the agent has replied.
        _state.update { it.copy(activeSid = sid) }
        action("session.attach", "sid" to sid, "name" to name)
    }

    fun switchSession(sid: String, target: String?) = attachSession(sid, target)

    /**
     * command reads activeSid before also clears it, so the detach request still carries the old
     * sid.
     */
    fun detachSession() = command("session.detach").also { _state.update { it.copy(activeSid = null) } }

    fun newSession(workspace: String? = null) = action("session.new", "workspace" to workspace)

    fun archiveSession(sessionId: String, archive: Boolean) = action(if (archive) "session.archive" else "session.unarchive", "sid" to sessionId)

    fun forkSession(sessionId: String) = action("session.fork", "sid" to sessionId)

    fun renameSession(sessionId: String, name: String) = action("session.rename", "sid" to sessionId, "name" to name)

    fun refreshDiagnostics() = command("diagnostics")

    /**
     * Goes through send rather than action, so no receipt is created.
     */
    fun refreshSessionBrowser() = send(agentwireCommand("session.list"))

    fun closeSession(sessionId: String) = action("session.close", "sid" to sessionId)

    fun runSessionAction(action: String, sessionId: String) = action(action, "sid" to sessionId)

    fun applySettings(model: String?, effort: String?, delivery: String?, collaboration: String?) =
        command("session.settings", "model" to model, "effort" to effort, "delivery" to delivery, "collaboration" to collaboration)

    /**
     * The local flag flips at once, without waiting for the agent's result; disableAutoReview
     * works the same way.
     */
    fun enableAutoReview() = command("session.auto_review", "enabled" to "true").also { _state.update { it.copy(autoReview = true) } }

    /**
     * A check needs the receipt's rid and an advertised "action.status".
     */
    fun canCheckActionStatus(receipt: AgentwireActionReceipt): Boolean = receipt.rid != null && "action.status" in _state.value.actions

    fun checkActionStatus(receipt: AgentwireActionReceipt) = send(agentwireCommand("action.status", "aid" to receipt.rid))

    fun disableAutoReview() = command("session.auto_review", "enabled" to "false").also { _state.update { it.copy(autoReview = false) } }

    fun closeChannel() {
        command("session.close")
        send("/part")
        // Navigation is emitted right after the sends are launched, without waiting for them to
        // finish.
        _nav.tryEmit(AgentwireNav.Closed)
    }

    fun joinAgentwireChannel() {
        val r = room ?: return
        viewModelScope.launch { connections.joinChannel(r.networkId, r.name) }
    }

    fun loadOlderHistory() {
        val name = room?.name ?: return
        // A null oldest sends no msgid, so the server's default applies.
        viewModelScope.launch { loadHistory(ChatHistoryRequest(ChatHistoryRequest.Subcommand.BEFORE, name, 100, oldest?.let { "msgid=$it" })) }
    }

    fun retrySync() {
        // Restarting also reloads the latest history; the duplicate check in accept drops entries
        // already shown.
        listener?.cancel()
        room?.networkId?.let { listener = listen(it) }
    }

    fun viewTranscript() {
        _nav.tryEmit(AgentwireNav.Transcript(bufferId))
    }

    fun clearError() = _state.update { it.copy(error = null) }

    /**
     * Does nothing when there is no context.
     */
    fun reviewContext() = _state.update { s -> s.copy(context = s.context?.copy(reviewing = true)) }

    fun editContext(text: String): Boolean {
        // Blank text is refused with false, and the previous context stays as it was.
        if (text.isBlank()) return false
        _state.update { s -> s.copy(context = AgentwireContext(text, reviewing = true)) }
        return true
    }

    fun submitContext() {
        val context = _state.value.context ?: return
        // Sends the text and then clears the context, along with the pending share and the kept
        // copy.
        send(context.text)
        dropContext()
    }

    fun keepContextForLater() {
        val context = _state.value.context ?: return
        // The text is stored for this buffer, the pending share is used up, and the context is
        // removed from view.
        viewModelScope.launch { prefs.keepContext(bufferId, context.text) }
        pendingShares.take()
        _state.update { it.copy(context = null) }
    }

    fun discardContext() = dropContext()

    /**
     * Clears the pending share, the stored copy and the shown context together.
     */
    private fun dropContext() {
        pendingShares.take()
        viewModelScope.launch { prefs.keepContext(bufferId, null) }
        _state.update { it.copy(context = null) }
    }
}
