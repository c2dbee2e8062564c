/*
 * Runs one IRC connection from connect to close and mediates every line sent and received on it.
 * run opens the transport, applies the registration machine's actions through applyRegAction, and
 * hands incoming lines to a collector built around that machine. On exit it resets the session and
 * fails every outstanding request. dispatch first offers each line to the reply correlators, then
 * updates nick, ISUPPORT, capabilities and open batches, and turns the line into events for the
 * lossless channel and the broadcast flow. The request helpers register with a correlator, or
 * subscribe to the broadcast flow, before sending, then wait under a timeout.
 */
package io.github.renvimex.motd.irc.client

import io.github.renvimex.motd.irc.event.IrcClientState
import io.github.renvimex.motd.irc.event.IrcEvent
import io.github.renvimex.motd.irc.event.IrcEvent.ChatKind
import io.github.renvimex.motd.irc.ext.MonitorCommands
import io.github.renvimex.motd.irc.ext.ReadMarkerCommands
import io.github.renvimex.motd.irc.ext.SearchCommands
import io.github.renvimex.motd.irc.ext.SearchRequest
import io.github.renvimex.motd.irc.proto.IrcMessage
import io.github.renvimex.motd.irc.proto.Isupport
import io.github.renvimex.motd.irc.proto.Prefix
import io.github.renvimex.motd.irc.transport.IrcTransport
import io.github.renvimex.motd.irc.transport.TransportFactory
import java.time.Instant
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull

/** The capabilities the client asks for when a server offers them. */
internal val WANTED_CAPS = setOf(
    "cap-notify", "message-tags", "server-time", "batch", "labeled-response", "echo-message", "account-notify",
    "away-notify", "extended-join", "multi-prefix", "userhost-in-names", "chghost", "setname", "invite-notify",
    "account-tag", "standard-replies", "draft/chathistory", "draft/event-playback", "draft/read-marker",
    "draft/message-redaction", "soju.im/bouncer-networks", "soju.im/bouncer-networks-notify", "soju.im/search",
    "soju.im/webpush", "draft/metadata-2", "znc.in/server-time-iso", "znc.in/self-message", "znc.in/batch",
)

/** Only the bouncer's control connection (and bound ones) ask for these: unbound, soju serves no channels. */
private val BOUNCER_CAPS = setOf("soju.im/bouncer-networks", "soju.im/bouncer-networks-notify")
/**
 * Each request waits 30 s; LIST waits twice as long.
 */
private const val REQUEST_TIMEOUT_MS = 30_000L
/**
 * Closing a batch of one of these types announces its target on batchEnds.
 */
private val HISTORY_BATCHES = setOf("chathistory", "znc.in/playback")

/**
 * One IRC session: [run] connects through the transport factory, registers and reads until the
 * connection ends. Events go to the run's critical channel (lossless, for storage) and to
 * [broadcastEvents] (for whoever waits on a reply).
 */
class IrcClient(
    val config: IrcClientConfig,
    private val transportFactory: TransportFactory,
) {
    private val _state = MutableStateFlow<IrcClientState>(IrcClientState.Disconnected)
    val state: StateFlow<IrcClientState> = _state

    // emit waits only when a subscriber lags more than 1024 events. With no subscribers, events
    // are dropped, which is why storage uses the critical channel instead.
    private val _broadcast = MutableSharedFlow<IrcEvent>(extraBufferCapacity = 1024)
    val broadcastEvents: Flow<IrcEvent> = _broadcast

    @Volatile var transport: IrcTransport? = null
    @Volatile var registered: Boolean = false
        private set
    val postRegistrationActivity = CompletableDeferred<Unit>()
    // Replaced as a whole on each 005 line, so readers always see one consistent token set.
    val _isupport = AtomicReference(Isupport())
    val isupport: Isupport get() = _isupport.get()
    private val _targetClassificationReady = MutableStateFlow(false)
    val targetClassificationReady: StateFlow<Boolean> = _targetClassificationReady

    private val lagMonitor = LagMonitor()
    val lag: StateFlow<Long?> = lagMonitor.lag

    @Volatile private var nick = config.nick
    private val caps: MutableSet<String> = ConcurrentHashMap.newKeySet()
    private val advertised = ConcurrentHashMap<String, String>()
    // Collects 353 rows per normalized channel until the matching 366. It is a plain HashMap, so
    // every access is synchronized on it.
    private val names = HashMap<String, MutableList<IrcEvent.NamesMember>>()
    // Maps an open batch ref to the BATCH parameters after the ref, with the type first.
    private val openBatches = ConcurrentHashMap<String, List<String>>()
    // An end is only seen by those already waiting; with no subscriber it is dropped.
    private val batchEnds = MutableSharedFlow<String>(extraBufferCapacity = 64)
    private val correlator = BatchCorrelator()
    private val searchCorrelator = UnlabeledSearchCorrelator()
    private val whoisCorrelator = UnlabeledWhoisCorrelator()
    private val whoxTokens = WhoxTokenPool()
    private val nickRecovery = NickRecoveryGuard()
    private val labels = AtomicLong()
    private val historyLock = Mutex()
    private val searchLock = Mutex()
    private val whoisLock = Mutex()
    private val writeLock = Mutex()
    // A fresh deferred is made for each deferred registration send. A NOTICE from NickServ
    // completes the current one.
    @Volatile private var nickServActivity = CompletableDeferred<Unit>()
    @Volatile private var failure: RegistrationStateMachine.Action.Fail? = null
    @Volatile private var lastError: String? = null
    // The scope of the current run. Deferred registration sends launch in it, so they end with the
    // connection. Outside a run it is null and they are skipped.
    private var session: CoroutineScope? = null

    // Unbound connections never request the bouncer caps.
    private val wantedCaps = if (config.bouncerRoot || config.bouncerNetId != null) WANTED_CAPS else WANTED_CAPS - BOUNCER_CAPS

    /** The capabilities a server offered, with their values. */
    val advertisedCaps: Map<String, String> get() = advertised

    fun hasCap(cap: String): Boolean = cap in caps

    fun hasReadMarkerCap(): Boolean = hasCap("draft/read-marker")

    // Example: CHATHISTORY=100 with MSGREFTYPES=timestamp gives Ready(100, {TIMESTAMP}). Without
    // MSGREFTYPES both reference types are assumed, unknown types are dropped, and a non-numeric
    // limit reads as 0.
    val historyAvailability: HistoryAvailability
        get() {
            if (!registered) return HistoryAvailability.NegotiatingOrOffline
            val limit = isupport["CHATHISTORY"]
            if (!hasCap("draft/chathistory") || limit == null) return HistoryAvailability.Unsupported
            val types = isupport["MSGREFTYPES"]?.split(',')?.mapNotNull { type ->
                HistoryReferenceType.entries.firstOrNull { it.name.equals(type, ignoreCase = true) }
            }?.toSet()
            return HistoryAvailability.Ready(limit.toIntOrNull() ?: 0, types ?: HistoryReferenceType.entries.toSet())
        }

    /** Connects, registers and reads until the connection ends; failures to connect are rethrown. */
    suspend fun run(criticalEvents: Channel<IrcEvent>) {
        // Lets the Disconnected event go out only once per run, whether it comes from a connect
        // failure, a registration Fail or the final cleanup.
        val disconnectedPublished = AtomicBoolean(false)
        failure = null
        lastError = null
        _state.value = IrcClientState.Connecting
        val transport = try {
            transportFactory.connect(config.endpoint)
        } catch (e: Exception) {
            // A cancelled connect leaves the state as Connecting instead of marking it Failed.
            if (e !is CancellationException) _state.value = IrcClientState.Failed(e.message ?: e.javaClass.simpleName)
            publishDisconnected(criticalEvents, disconnectedPublished, e.message)
            throw e
        }
        this.transport = transport
        _state.value = IrcClientState.Registering
        var reason: String? = null
        try {
            coroutineScope {
                session = this
                val watchdog = PingWatchdog(config.pingIdleMs) { probeLiveness(config.pingTimeoutMs) }
                // When the watchdog returns, the cause is recorded as a ping timeout and the
                // transport is closed, which ends the incoming collection.
                val watching = launch {
                    watchdog.watch()
                    lastError = "Ping timeout"
                    closeTransport(transport)
                }
                val registration = RegistrationStateMachine(config, wantedCaps, NickRecoveryClaim(nickRecovery))
                // The opening registration lines are applied before any server line is read.
                for (action in registration.start()) applyRegAction(action, transport, criticalEvents, disconnectedPublished)
                transport.incoming.collect(
                    RunConnectionCollector(watchdog, this@IrcClient, lagMonitor, registration, transport, criticalEvents, disconnectedPublished),
                )
                // Once incoming ends, the watcher and any deferred registration sends are
                // cancelled so the scope can finish, and the join waits for the watcher to stop.
                coroutineContext.cancelChildren()
                watching.join()
            }
        } catch (e: Exception) {
            // Cancellation propagates; any other error only supplies the disconnect reason.
            if (e is CancellationException) throw e
            reason = e.message
        } finally {
            // NonCancellable makes the reset, the request failures and the Disconnected event run
            // even when run itself was cancelled.
            withContext(NonCancellable) {
                this@IrcClient.transport = null
                session = null
                closeTransport(transport)
                registered = false
                _targetClassificationReady.value = false
                // The reason is taken in this order: registration failure, then the last ERROR or
                // ping timeout, then the exception message.
                val why = failure?.reason ?: lastError ?: reason
                correlator.failAllDisconnected(why)
                searchCorrelator.failAllDisconnected(why ?: "disconnected")
                whoisCorrelator.failAllDisconnected(why ?: "disconnected")
                // Only a registration failure leaves the state Failed; every other end reports
                // Disconnected.
                _state.value = failure?.let { IrcClientState.Failed(it.reason, it.fatal) } ?: IrcClientState.Disconnected
                publishDisconnected(criticalEvents, disconnectedPublished, why)
            }
        }
    }

    /** Sends QUIT and closes the connection; [run] then returns. */
    suspend fun disconnect(reason: String? = null) {
        val transport = transport ?: return
        // Clearing the field first makes later send and request calls fail at once. QUIT gets 2 s
        // and its errors are ignored, and the transport is closed either way, which ends run.
        this.transport = null
        runCatching { withTimeoutOrNull(2_000) { sendSerialized(transport, IrcMessage("QUIT", listOfNotNull(reason))) } }
        closeTransport(transport)
    }

    private suspend fun publishDisconnected(criticalEvents: Channel<IrcEvent>, published: AtomicBoolean, reason: String?) {
        // The first caller wins; later calls in the same run return without publishing.
        if (!published.compareAndSet(false, true)) return
        val event = IrcEvent.Disconnected(reason)
        // The critical channel can hold up publishing when full, so no event is lost for storage;
        // the broadcast comes after.
        criticalEvents.send(event)
        _broadcast.emit(event)
    }

    suspend fun send(message: IrcMessage) {
        sendSerialized(transport ?: throw IrcDisconnectedException(message.command, null), message)
    }

    suspend fun sendSerialized(transport: IrcTransport, message: IrcMessage) = sendSerialized(transport, message.serialize())

    suspend fun sendSerialized(transport: IrcTransport, line: String) {
        // The write lock keeps lines from concurrent callers from interleaving on the transport.
        writeLock.withLock { transport.send(line) }
    }

    /** True when the server answers a PING within [timeoutMs]. */
    suspend fun probeLiveness(timeoutMs: Long): Boolean {
        val transport = transport ?: return false
        return lagMonitor.probe(timeoutMs) { sendSerialized(transport, it) }
    }

    internal fun rememberAdvertisedCaps(message: IrcMessage) {
        if (message.command != "CAP") return
        // Example: a `CAP * LS :sasl=PLAIN batch` line stores sasl with value "PLAIN" and batch
        // with an empty value. On ACK, a "-name" entry removes that capability.
        val list = message.params.lastOrNull().orEmpty().split(' ').filter(String::isNotEmpty)
        // params[0] is the client's nick; params[1] is the subcommand.
        when (message.params.getOrNull(1)?.uppercase()) {
            "LS", "NEW" -> list.forEach { advertised[it.substringBefore('=')] = it.substringAfter('=', "") }
            "ACK" -> list.forEach { if (it.startsWith('-')) caps -= it.substring(1) else caps += it }
        }
    }

    internal suspend fun applyRegAction(
        action: RegistrationStateMachine.Action,
        transport: IrcTransport,
        criticalEvents: Channel<IrcEvent>,
        disconnectedPublished: AtomicBoolean,
    ) {
        when (action) {
            is RegistrationStateMachine.Action.Send -> sendSerialized(transport, action.line)
            is RegistrationStateMachine.Action.SendDeferred -> {
                // The new deferred replaces the previous one, so only NickServ activity that comes
                // after this action completes it.
                val activity = CompletableDeferred<Unit>().also { nickServActivity = it }
                // With no running session nothing is launched.
                session?.launch { applyRegActionDeferred(action, transport, activity) }
            }
            is RegistrationStateMachine.Action.Dispatch -> dispatch(action.message, transport, criticalEvents)
            is RegistrationStateMachine.Action.Registered -> {
                // Registration is marked before publishReady, which publishes only when registered
                // is set.
                nick = action.nick
                registered = true
                _targetClassificationReady.value = true
                publishReady()
            }
            is RegistrationStateMachine.Action.Fail -> {
                // Only the first Fail is applied; later ones neither change the state nor close
                // again.
                if (failure != null) return
                failure = action
                _state.value = IrcClientState.Failed(action.reason, action.fatal)
                publishDisconnected(criticalEvents, disconnectedPublished, action.reason)
                closeTransport(transport)
            }
        }
    }

    private fun publishReady() {
        // The Ready state appears only after registration; later 005, self NICK and CAP lines
        // refresh it.
        if (registered) _state.value = IrcClientState.Ready(nick, caps.toSet(), isupport.tokens)
    }

    private fun isSelf(name: String) = isupport.normalize(name) == isupport.normalize(nick)

    /** Applies a line to the session's state and publishes the events it carries. */
    internal suspend fun dispatch(message: IrcMessage, transport: IrcTransport, criticalEvents: Channel<IrcEvent>) {
        // A line a correlator claims produces no events and changes no session state.
        if (correlator.route(message) || searchCorrelator.route(message) || whoisCorrelator.route(message, DispatchNormalizer(isupport))) return
        val p = message.params
        when (message.command) {
            "001" -> nick = p.firstOrNull() ?: nick
            "005" -> {
                // A 005 line is nick, tokens, trailing text; dropping the first and last
                // parameters leaves only the tokens.
                _isupport.set(isupport.plus(p.drop(1).dropLast(1)))
                publishReady()
            }
            "NICK" -> if (message.prefix?.nick?.let(::isSelf) == true) {
                // Events are built before the nick changes, so the source still matches the old
                // nick and the event is marked as self. The early return keeps the same events
                // from being published again below.
                val events = eventsFor(message)
                nick = p.firstOrNull() ?: nick
                publishReady()
                for (event in events) publish(event, criticalEvents)
                return
            }
            "CAP" -> onCapChange(message, transport)?.let { publish(it, criticalEvents) }
            "BATCH" -> {
                val ref = p.firstOrNull().orEmpty()
                if (ref.startsWith("+")) {
                    // Records the batch type and parameters; BATCH lines themselves produce no
                    // events.
                    openBatches[ref.substring(1)] = p.drop(1)
                } else if (ref.startsWith("-")) {
                    val batch = openBatches.remove(ref.substring(1))
                    // Example: after "BATCH +abc chathistory #chan", the line "BATCH -abc" emits
                    // the normalized "#chan" on batchEnds.
                    if (batch != null && batch.firstOrNull() in HISTORY_BATCHES) batch.getOrNull(1)?.let { batchEnds.emit(isupport.normalize(it)) }
                }
                return
            }
            "ERROR" -> lastError = p.lastOrNull()
            "NOTICE" -> if (message.prefix?.nick.equals("NickServ", ignoreCase = true)) nickServActivity.complete(Unit)
            "PRIVMSG" -> ctcpReply(message)?.let { sendReplyQuietly(this, transport, it) }
        }
        for (event in eventsFor(message)) publish(event, criticalEvents)
    }

    private suspend fun publish(event: IrcEvent, criticalEvents: Channel<IrcEvent>) {
        criticalEvents.send(event)
        _broadcast.emit(event)
    }

    private suspend fun onCapChange(message: IrcMessage, transport: IrcTransport): IrcEvent? {
        val list = message.params.lastOrNull().orEmpty().split(' ').filter(String::isNotEmpty)
        val hadMarkers = hasReadMarkerCap()
        when (message.params.getOrNull(1)?.uppercase()) {
            "NEW" -> {
                rememberAdvertisedCaps(message)
                // Only wanted capabilities not already held are requested, all in one REQ line;
                // nothing is sent if none qualify.
                list.map { it.substringBefore('=') }.filter { it in wantedCaps && it !in caps }.takeIf { it.isNotEmpty() }
                    ?.let { sendSerialized(transport, IrcMessage("CAP", listOf("REQ", it.joinToString(" ")))) }
            }
            "DEL" -> list.forEach {
                caps -= it
                advertised -= it
            }
            "ACK" -> rememberAdvertisedCaps(message)
        }
        publishReady()
        // An event comes out only when the read-marker capability appears or goes away.
        return if (hadMarkers != hasReadMarkerCap()) IrcEvent.ReadMarkerCapabilityChanged(hasReadMarkerCap()) else null
    }

    private fun ctcpReply(message: IrcMessage): IrcMessage? {
        val text = message.params.getOrNull(1) ?: return null
        val source = message.prefix?.nick ?: return null
        if (!text.startsWith('\u0001') || isSelf(source)) return null
        val body = text.trim('\u0001')
        val answer = when (body.substringBefore(' ').uppercase()) {
            "VERSION" -> "VERSION motd"
            "PING" -> body
            "TIME" -> "TIME ${Instant.now()}"
            "CLIENTINFO" -> "CLIENTINFO ACTION CLIENTINFO PING TIME VERSION DCC"
            else -> return null
        }
        return IrcMessage("NOTICE", listOf(source, "\u0001$answer\u0001"))
    }

    /** What a line means, without changing the session; used for live lines and history pages alike. */
    private fun eventsFor(message: IrcMessage, batchType: String? = null): List<IrcEvent> {
        val p = message.params
        val tags = message.tags
        // A line without a prefix is attributed to the server's host.
        val source = message.prefix ?: Prefix(config.endpoint.host)
        val self = isSelf(source.nick)
        fun param(i: Int) = p.getOrNull(i)
        val event: IrcEvent = when (message.command) {
            "PRIVMSG", "NOTICE" -> {
                val target = param(0) ?: return emptyList()
                val text = param(1).orEmpty()
                // Status prefixes are stripped before the channel test, so "@#chan" counts as a
                // channel.
                val channel = isupport.isChannel(target.trimStart(*prefixSymbols().toCharArray()))
                // History pages pass their type explicitly; live lines take the type of the open
                // batch they are tagged with.
                val type = batchType ?: tags["batch"]?.let { openBatches[it]?.firstOrNull() }
                if (text.startsWith('\u0001')) {
                    val body = text.trim('\u0001')
                    val command = body.substringBefore(' ').uppercase()
                    if (command == "ACTION") {
                        // The action text is whatever follows the first space, or empty when there
                        // is none.
                        IrcEvent.ChatMessage(source, target, body.substringAfter(' ', ""), ChatKind.ACTION, self, tags, channel, type)
                    } else {
                        IrcEvent.Ctcp(source, target, command, body.substringAfter(' ', ""), message.command == "NOTICE", tags)
                    }
                } else {
                    val kind = if (message.command == "NOTICE") ChatKind.NOTICE else ChatKind.PRIVMSG
                    IrcEvent.ChatMessage(source, target, text, kind, self, tags, channel, type)
                }
            }
            "TAGMSG" -> IrcEvent.Tagmsg(source, param(0) ?: return emptyList(), self, tags)
            "JOIN" -> IrcEvent.Joined(
                param(0) ?: return emptyList(), self, source,
                param(1)?.takeIf { it != "*" }, param(2), tags,
            )
            "PART" -> IrcEvent.Parted(param(0) ?: return emptyList(), self, source, param(1), tags)
            "QUIT" -> IrcEvent.Quit(source, param(0), tags)
            "KICK" -> IrcEvent.Kicked(param(0) ?: return emptyList(), param(1).orEmpty(), isSelf(param(1).orEmpty()), source, param(2), tags)
            "NICK" -> IrcEvent.NickChanged(source, param(0) ?: return emptyList(), self, tags)
            "AWAY" -> IrcEvent.AwayChanged(source, param(0), self)
            "ACCOUNT" -> IrcEvent.AccountChanged(source, param(0)?.takeIf { it != "*" })
            "MODE" -> IrcEvent.ModeChanged(param(0) ?: return emptyList(), message.prefix, param(1).orEmpty(), p.drop(2), tags)
            "TOPIC" -> IrcEvent.Topic(param(0) ?: return emptyList(), param(1).orEmpty(), source, tags)
            "332" -> IrcEvent.Topic(param(1) ?: return emptyList(), param(2).orEmpty(), null, tags)
            "INVITE" -> IrcEvent.Invited(param(1) ?: return emptyList(), param(0).orEmpty(), isSelf(param(0).orEmpty()), source, tags)
            "REDACT" -> IrcEvent.Redacted(param(0) ?: return emptyList(), param(1) ?: return emptyList(), source, param(2), tags)
            "MARKREAD" -> IrcEvent.ReadMarker(param(0) ?: return emptyList(), parseTimestamp(param(1)))
            "FAIL", "WARN", "NOTE" -> IrcEvent.StandardReply(
                IrcEvent.StandardReplySeverity.valueOf(message.command), param(0).orEmpty(), param(1).orEmpty(),
                p.drop(2).dropLast(1), p.lastOrNull().orEmpty(), tags,
            )
            "353" -> {
                // A 353 line is nick, symbol, channel, names. Rows only accumulate here; the event
                // comes with 366.
                val channel = param(2) ?: return emptyList()
                val symbols = prefixSymbols()
                val rows = synchronized(names) { names.getOrPut(isupport.normalize(channel)) { mutableListOf() } }
                param(3).orEmpty().split(' ').filter(String::isNotEmpty).forEach { entry ->
                    val prefixes = entry.takeWhile { it in symbols }
                    // Example: with symbols "~&@%+", the entry "@+nick!user@host" yields prefixes
                    // "@+" and the parsed nick, user and host.
                    val who = Prefix.parse(entry.substring(prefixes.length))
                    rows += IrcEvent.NamesMember(who.nick, prefixes, who.user, who.host)
                }
                return emptyList()
            }
            "366" -> {
                val channel = param(1) ?: return emptyList()
                // The rows are removed as they are emitted, so a channel with no 353 lines yields
                // an empty list.
                IrcEvent.Names(channel, synchronized(names) { names.remove(isupport.normalize(channel)) }.orEmpty())
            }
            "354" -> IrcEvent.WhoxRow(
                param(1)?.toIntOrNull() ?: return emptyList(), param(2), param(3), param(4), param(5).orEmpty(),
                param(6), param(7)?.takeIf { it != "0" }, param(8),
            )
            "352" -> IrcEvent.WhoxRow(
                PLAIN_WHO_TOKEN, param(1), param(2), param(3), param(5).orEmpty(), param(6), null,
                param(7)?.substringAfter(' '),
            )
            "315" -> IrcEvent.WhoxComplete(param(1).orEmpty())
            "730" -> IrcEvent.MonitorOnline(param(1).orEmpty().split(',').filter(String::isNotEmpty).map(Prefix::parse))
            "731" -> IrcEvent.MonitorOffline(param(1).orEmpty().split(',').filter(String::isNotEmpty))
            "471", "473", "474", "475", "477" -> IrcEvent.JoinRejected(param(1).orEmpty(), message.command, p.lastOrNull().orEmpty())
            else -> IrcEvent.Raw(message)
        }
        return listOf(event)
    }

    // Example: PREFIX "(ov)@+" gives "@+". With no PREFIX token the default set is used; a value
    // without ")" gives an empty string.
    private fun prefixSymbols(): String = isupport["PREFIX"]?.substringAfter(')', "") ?: "~&@%+"

    private fun parseTimestamp(selector: String?): Long? =
        selector?.removePrefix("timestamp=")?.let { runCatching { Instant.parse(it).toEpochMilli() }.getOrNull() }

    // Labels increase per client, so each request gets a distinct one.
    private fun nextLabel() = "motd-${labels.incrementAndGet()}"

    /** Sends [message] and waits for its reply, correlated by label or by the batch or line that answers it. */
    internal suspend fun request(
        message: IrcMessage,
        batchTypes: Set<String>,
        failCommand: String = message.command,
        singleReply: ((IrcMessage) -> Boolean)? = null,
        await: suspend (CompletableDeferred<CorrelatedResponse>) -> CorrelatedResponse = { it.awaitLabeledResponse() },
    ): CorrelatedResponse {
        // Fails at once when there is no connection.
        val transport = transport ?: throw IrcDisconnectedException(message.command, null)
        val label = if (hasCap("labeled-response")) nextLabel() else null
        val deferred = CompletableDeferred<CorrelatedResponse>()
        // Registering before sending means a fast reply cannot arrive before the correlator knows
        // about the request.
        correlator.register(label, batchTypes, failCommand, singleReply, deferred)
        try {
            sendSerialized(transport, if (label != null) message.copy(tags = message.tags + ("label" to label)) else message)
            // A timeout throws, and the finally below drops the pending entry on every path.
            return withTimeout(REQUEST_TIMEOUT_MS) { await(deferred) }
        } finally {
            correlator.clear(deferred)
        }
    }

    // The lock allows one history request at a time. Without labels, replies are matched only by
    // batch type, so two at once could take each other's batches.
    suspend fun chathistory(req: ChatHistoryRequest): ChatHistoryResponse = historyLock.withLock {
        val reply = request(req.toMessage(), setOf("chathistory", "draft/chathistory-targets"), "CHATHISTORY") {
            awaitChatHistoryResponse(it)
        }
        if (req.subcommand == ChatHistoryRequest.Subcommand.TARGETS) {
            ChatHistoryResponse.Targets(
                reply.messages.filter { it.command == "CHATHISTORY" && it.params.firstOrNull() == "TARGETS" }
                    .mapNotNull { m -> m.params.getOrNull(1)?.let { ChatHistoryTarget(it, parseTimestamp(m.params.getOrNull(2))) } },
            )
        } else {
            // History lines are turned into events with the chathistory type and never change
            // session state.
            ChatHistoryResponse.Messages(reply.messages.flatMap { eventsFor(it, "chathistory") })
        }
    }

    /** Waits until a history or playback batch for [channel] ends. */
    suspend fun awaitChathistoryEnd(channel: String) {
        val target = isupport.normalize(channel)
        // The flow has no replay, so only batch ends after this call starts are seen.
        batchEnds.first { it == target }
    }

    suspend fun markRead(target: String, timestampMs: Long) = send(ReadMarkerCommands.set(target, timestampMs))

    suspend fun fetchReadMarker(target: String) = send(ReadMarkerCommands.get(target))

    suspend fun sendReact(target: String, msgid: String, emoji: String) =
        send(IrcMessage("TAGMSG", listOf(target), mapOf("+draft/react" to emoji, "+draft/reply" to msgid)))

    /** A `+typing` client tag (`active`, `paused` or `done`). */
    suspend fun sendTyping(target: String, state: String) = send(IrcMessage("TAGMSG", listOf(target), mapOf("+typing" to state)))

    /** draft/message-redaction. */
    suspend fun redact(target: String, msgid: String, reason: String? = null) =
        send(IrcMessage("REDACT", listOfNotNull(target, msgid, reason)))

    /** MONITOR + (or - when [add] is false) for [targets], split to fit the line length. */
    suspend fun monitor(targets: Collection<String>, add: Boolean = true) =
        (if (add) MonitorCommands.add(targets) else MonitorCommands.remove(targets)).forEach { send(it) }

    /** WHOX (`%tcuhnfar`) for a channel or nick; plain WHO where the server has no WHOX. */
    suspend fun whox(mask: String): WhoxResult {
        val whox = isupport["WHOX"] != null
        // Without a free WHOX token, the result is empty and marked incomplete, and no WHO is
        // sent.
        val token = (if (whox) whoxTokens.acquire() else PLAIN_WHO_TOKEN) ?: return WhoxResult(emptyList(), false)
        val normalizedMask = isupport.normalize(mask)
        val rows = ArrayList<IrcEvent.WhoxRow>()
        return try {
            coroutineScope {
                // Starting undispatched subscribes before WHO is sent, so no early row is missed.
                val done = async(start = CoroutineStart.UNDISPATCHED) {
                    broadcastEvents.first { event ->
                        if (event is IrcEvent.Disconnected) throw IrcDisconnectedException("WHO", event.reason)
                        matchWhoxEvent(event, token, rows, this@IrcClient, normalizedMask)
                    }
                }
                send(IrcMessage("WHO", if (whox) listOf(mask, "%tcuhnfar,$token") else listOf(mask)))
                // A timeout counts as an incomplete result rather than an error.
                val completed = withTimeoutOrNull(REQUEST_TIMEOUT_MS) { done.performWhoxCompleted() } ?: false
                done.cancel()
                // The rows gathered so far are copied under their lock and returned even when
                // incomplete.
                WhoxResult(synchronized(rows) { rows.toList() }, completed)
            }
        } finally {
            // The token goes back to the pool on every path; plain WHO never took one.
            if (whox) whoxTokens.release(token)
        }
    }

    // WHOIS replies carry no label, so one lookup at a time keeps the correlator matching the
    // right nick.
    suspend fun whois(nick: String): List<IrcMessage> = whoisLock.withLock {
        val deferred = CompletableDeferred<List<IrcMessage>>()
        whoisCorrelator.register(nick, deferred)
        try {
            send(IrcMessage("WHOIS", listOf(nick)))
            withTimeout(REQUEST_TIMEOUT_MS) { deferred.await() }
        } finally {
            whoisCorrelator.clear(deferred)
        }
    }

    // Searches are matched without labels, so the lock keeps only one in flight.
    suspend fun search(req: SearchRequest): CorrelatedResponse = searchLock.withLock {
        val deferred = CompletableDeferred<CorrelatedResponse>()
        searchCorrelator.register(deferred)
        try {
            send(SearchCommands.search(req))
            withTimeout(REQUEST_TIMEOUT_MS) { awaitSearchResponse(deferred) }
        } finally {
            searchCorrelator.clear(deferred)
        }
    }

    /** LIST, optionally filtered by a channel mask and a minimum user count (ELIST M and U). */
    suspend fun listChannels(mask: String? = null, minUsers: Int? = null): List<ChannelListing> = coroutineScope {
        val rows = mutableListOf<ChannelListing>()
        var ended = false
        // Subscribes before LIST is sent, and collects 322 rows until the 323 end or a disconnect.
        val job = launch(start = CoroutineStart.UNDISPATCHED) {
            broadcastEvents.takeWhile { it !is IrcEvent.Disconnected && !(it is IrcEvent.Raw && it.message.command == "323") }
                .collect { event ->
                    val m = (event as? IrcEvent.Raw)?.message?.takeIf { it.command == "322" } ?: return@collect
                    rows += ChannelListing(m.params.getOrNull(1).orEmpty(), m.params.getOrNull(2)?.toIntOrNull() ?: 0, m.params.getOrNull(3).orEmpty())
                }
            // Both a 323 and a disconnect stop the collection; a transport still being present
            // marks a real end.
            ended = transport != null
        }
        // ELIST's count condition is strictly greater, so minUsers 10 becomes ">9". A mask and a
        // count join as "#a*,>9"; a blank mask and a count of 0 or less are left out.
        val conditions = listOfNotNull(mask?.takeIf(String::isNotBlank), minUsers?.takeIf { it > 0 }?.let { ">${it - 1}" })
        send(IrcMessage("LIST", if (conditions.isEmpty()) emptyList() else listOf(conditions.joinToString(","))))
        // LIST gets twice the request timeout, since long lists can take a while.
        withTimeout(REQUEST_TIMEOUT_MS * 2) { job.listChannelsCompleted() }
        if (!ended) throw IrcDisconnectedException("LIST", lastError)
        rows.toList()
    }

    suspend fun listBouncerNetworks(): List<BouncerNetwork> =
        request(IrcMessage("BOUNCER", listOf("LISTNETWORKS")), setOf("soju.im/bouncer-networks"), "BOUNCER").messages
            .filter { it.command == "BOUNCER" && it.params.firstOrNull() == "NETWORK" }
            .map { BouncerNetwork(it.params.getOrNull(1).orEmpty(), parseAttributes(it.params.getOrNull(2))) }

    /** BOUNCER ADDNETWORK; returns the new network's id. */
    suspend fun addBouncerNetwork(attrs: Map<String, String>): String {
        // Values use tag escaping, so "My Net" becomes `My\sNet` and ";" inside a value cannot
        // split attributes.
        val encoded = attrs.entries.joinToString(";") { (k, v) -> "$k=${IrcMessage.escapeTagValue(v)}" }
        val reply = request(
            IrcMessage("BOUNCER", listOf("ADDNETWORK", encoded)), emptySet(), "BOUNCER",
            singleReply = { it.command == "BOUNCER" && it.params.firstOrNull() == "ADDNETWORK" },
        )
        // The new id is the second parameter of the BOUNCER reply; a reply without one is a
        // protocol error.
        return reply.messages.firstOrNull { it.command == "BOUNCER" }?.params?.getOrNull(1)
            ?: throw IrcProtocolException("BOUNCER", "ADDNETWORK without a network id")
    }

    private fun parseAttributes(value: String?): Map<String, String> =
        value.orEmpty().split(';').filter(String::isNotEmpty).associate {
            // Example: "name=a;state=connected" gives {name=a, state=connected}; a key with no "="
            // maps to an empty value.
            it.substringBefore('=') to IrcMessage.unescapeTagValue(it.substringAfter('=', ""))
        }

    /** draft/account-registration REGISTER; [email] null sends `*`. */
    suspend fun registerAccount(account: String, email: String?, password: String): AccountRegistrationWire =
        registration("REGISTER", listOf(account, email ?: "*", password))

    // VERIFY follows the same subscribe, send and wait path as REGISTER.
    suspend fun verifyAccount(account: String, code: String): AccountRegistrationWire = registration("VERIFY", listOf(account, code))

    private suspend fun registration(command: String, params: List<String>): AccountRegistrationWire = coroutineScope {
        // The reply wait subscribes before the command is sent, so an immediate answer is not
        // missed.
        val reply = async(start = CoroutineStart.UNDISPATCHED) { awaitRegistrationReply(command) }
        send(IrcMessage(command, params))
        withTimeout(REQUEST_TIMEOUT_MS) { reply.awaitResult() }
    }

    /** WEBPUSH REGISTER or UNREGISTER ([action]) for a push endpoint; [keys] as `p256dh=…;auth=…`. */
    suspend fun webPush(action: String, endpoint: String, keys: String? = null): WebPushResponse = coroutineScope {
        // Subscribing before sending makes sure the WEBPUSH answer arrives after the listener
        // exists.
        val reply = async(start = CoroutineStart.UNDISPATCHED) { awaitWebPushResponse(action, endpoint) }
        send(IrcMessage("WEBPUSH", listOfNotNull(action, endpoint, keys)))
        withTimeout(REQUEST_TIMEOUT_MS) { awaitWebPushReply(reply) }
    }
}

/** Rows of a plain WHO (no WHOX) carry no token; they are reported under this one. */
internal const val PLAIN_WHO_TOKEN = -1
