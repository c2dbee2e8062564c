/*
 * Owns one lifecycle actor per network that should be connected and restarts actors when the
 * networks table, hold-downs or push suspension change. Actors report through onState, which
 * publishes connectionStates and connectionActivity. On the first Ready of a session, onState runs
 * STS, bouncer revival, rejoins, read markers, history catch-up and push evaluation. Session and
 * push events enter through handleConnectionEvent, which stores them, then notifies and plays
 * cues. Outgoing text goes through sendText: commands go straight to the wire, while messages are
 * split, stored and then sent. The start and stop paths shown run under lock.
 */
package io.github.renvimex.motd.service

import io.github.renvimex.motd.data.db.TimelineEventEntity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import androidx.core.content.ContextCompat
import dagger.Lazy
import dagger.hilt.android.qualifiers.ApplicationContext
import io.github.renvimex.motd.avatar.AvatarCoordinator
import io.github.renvimex.motd.data.db.BufferType
import io.github.renvimex.motd.data.db.MessageKind
import io.github.renvimex.motd.data.db.MotdDatabase
import io.github.renvimex.motd.data.db.NetworkEntity
import io.github.renvimex.motd.data.db.NetworkRole
import io.github.renvimex.motd.data.db.ObfsMode
import io.github.renvimex.motd.data.db.RoomEntity
import io.github.renvimex.motd.data.db.ircTarget
import io.github.renvimex.motd.data.prefs.CertTrustStore
import io.github.renvimex.motd.data.prefs.DataStoreSettingsRepository
import io.github.renvimex.motd.data.prefs.InviteEnrollmentStore
import io.github.renvimex.motd.data.prefs.PushPrefs
import io.github.renvimex.motd.data.prefs.ReplyPrefs
import io.github.renvimex.motd.data.sync.BufferStore
import io.github.renvimex.motd.data.sync.ChatSoundPlayer
import io.github.renvimex.motd.data.sync.EventProcessor
import io.github.renvimex.motd.data.sync.MessageNotifier
import io.github.renvimex.motd.diagnostics.DiagnosticLogger
import io.github.renvimex.motd.irc.client.IrcClient
import io.github.renvimex.motd.irc.client.IrcClientConfig
import io.github.renvimex.motd.irc.client.IrcDisconnectedException
import io.github.renvimex.motd.irc.client.NickServIdentifySyntax
import io.github.renvimex.motd.irc.client.SaslMechanism
import io.github.renvimex.motd.irc.client.canSendClientTag
import io.github.renvimex.motd.irc.event.IrcClientState
import io.github.renvimex.motd.irc.event.IrcEvent
import io.github.renvimex.motd.irc.proto.IrcIdentityRules
import io.github.renvimex.motd.irc.proto.IrcMessage
import io.github.renvimex.motd.irc.transport.TransportEndpoint
import io.github.renvimex.motd.irc.transport.TransportFactory
import io.github.renvimex.motd.push.PushHealthStore
import io.github.renvimex.motd.push.WebPushRegistrar
import io.github.renvimex.motd.push.pushWorks
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import javax.inject.Inject
import javax.inject.Singleton
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.transform
import io.github.renvimex.motd.irc.client.HistoryAvailability
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@Singleton
class ConnectionManagerImpl @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val db: MotdDatabase,
    internal val eventProcessor: EventProcessor,
    internal val settings: DataStoreSettingsRepository,
    internal val pushPrefs: PushPrefs,
    private val replyPrefs: ReplyPrefs,
    private val certStore: CertTrustStore,
    private val inviteEnrollmentStore: InviteEnrollmentStore,
    private val baseTransportFactory: TransportFactory,
    private val localSocksProvider: LocalSocksProvider,
    internal val historyResyncCoordinator: HistoryResyncCoordinator,
    private val readMarkerRepository: ReadMarkerRepository,
    private val messageNotifier: MessageNotifier,
    private val chatSoundPlayer: ChatSoundPlayer,
    private val presetEnrollmentCoordinator: PresetEnrollmentCoordinator,
    private val avatarCoordinator: AvatarCoordinator,
    internal val pushHealthStore: PushHealthStore,
    internal val diagnostics: DiagnosticLogger,
    private val scope: CoroutineScope,
    internal val webPushRegistrar: Lazy<WebPushRegistrar>,
    private val bufferStore: BufferStore,
) : ConnectionManager, IrcEventSink {
    internal val networkDao get() = db.networkDao()
    internal val bufferDao get() = db.bufferDao()
    internal val messageDao get() = db.messageDao()
    /**
     * Carries commands such as the echo timeouts armed by armEchoTimeout.
     */
    internal val registry = ConnectionRegistry(scope, this)
    private val stsPolicies = StsPolicyStore(settings)

    /**
     * Serializes actor starts and stops; other readers use actors lock-free through the
     * ConcurrentHashMap.
     */
    private val lock = Mutex()
    private val actors = ConcurrentHashMap<Long, ConnectionLifecycleActor>()
    /**
     * Each new actor gets the next generation, so isCurrent and finishCatchUp can tell a replaced
     * actor's late work from the live actor's.
     */
    private val generations = AtomicLong()
    /**
     * Networks the user disconnected; reconcile skips them until connect removes them.
     */
    private val heldDown: MutableSet<Long> = ConcurrentHashMap.newKeySet()
    private val lags = MutableStateFlow<Map<Long, Long?>>(emptyMap())
    private val states = MutableStateFlow<Map<Long, IrcClientState>>(emptyMap())
    override val connectionStates: StateFlow<Map<Long, IrcClientState>> = states.asStateFlow()
    private val activity = MutableStateFlow(ConnectionActivitySnapshot())
    override val connectionActivity: StateFlow<ConnectionActivitySnapshot> = activity.asStateFlow()
    private val joinOutcomes = MutableSharedFlow<ChannelJoinOutcome>(extraBufferCapacity = 16)
    override val channelJoinOutcomes: Flow<ChannelJoinOutcome> = joinOutcomes.asSharedFlow()

    @Volatile internal var appForeground = false
    @Volatile internal var deviceIdle = false
    /**
     * Networks closed for push delivery; reconcile skips them until connect removes them.
     */
    internal val pushSuspendedIds: MutableSet<Long> = ConcurrentHashMap.newKeySet()
    /**
     * Starts as a completed job, so the first cancel in beginEmbeddedRealityBackgroundRetention
     * has no effect.
     */
    internal var backgroundRetention: Job = Job().apply { complete() }
    private var started = false

    /** Follows the `networks` table and the delivery mode from now on; idempotent. */
    fun start() {
        // The synchronized check-and-set makes concurrent start calls launch the collectors only
        // once.
        synchronized(this) {
            if (started) return
            started = true
        }
        scope.launch {
            networkDao.observeAll().collect { rows ->
                reconcile(rows)
                // Set after the first reconcile, and every later emission keeps it true.
                activity.update { it.copy(initializationComplete = true) }
            }
        }
        scope.launch { DeliveryModeFlow(settings.settings).distinctUntilChanged().collect(DeliveryModeCollector(this@ConnectionManagerImpl)) }
        appContext.getSystemService(ConnectivityManager::class.java)?.let { connectivity ->
            runCatching { connectivity.registerDefaultNetworkCallback(ConnectivityCallback(this)) }
        }
    }

    /** Starts an actor for each network that should be connected and stops those that should not. */
    internal suspend fun reconcile(rows: List<NetworkEntity>) = lock.withLock {
        // A wanted network is auto-connect, not held down and not push-suspended.
        val wanted = rows.filter { it.autoConnect && it.id !in heldDown && it.id !in pushSuspendedIds }.associateBy { it.id }
        for ((id, actor) in actors.toMap()) {
            val row = wanted[id]
            // Only a row deleted from the table stops its actor here; an existing row that is no
            // longer wanted leaves its actor running. A changed fingerprint restarts the actor.
            if (row == null && rows.none { it.id == id }) stopLocked(id, "Network removed")
            else if (row != null && fingerprint(row) != fingerprint(actor.network)) startLocked(row)
        }
        for (row in wanted.values) if (!actors.containsKey(row.id)) startLocked(row)
    }

    /** What a session is built from: a change here reconnects the network. */
    private fun fingerprint(row: NetworkEntity) = listOf(
        row.host, row.port, row.tls, row.nick, row.username, row.realname, row.saslMechanism, row.saslUser, row.saslPassword, row.serverPassword,
        row.nickServPassword, row.nickServIdentifySyntax, row.wsUrl, row.obfsMode, row.obfsLink, row.proxyHost, row.proxyPort, row.bouncerNetId, row.clientCertAlias,
    ).toString()

    /**
     * Any old actor is stopped first with no quit reason; the new one gets a fresh generation
     * before it starts.
     */
    private suspend fun startLocked(row: NetworkEntity) {
        actors.remove(row.id)?.stop(null)
        val actor = createActor(row, generations.incrementAndGet())
        actors[row.id] = actor
        actor.start(scope)
        // The foreground keeper is armed only while the app is visible and the delivery mode or an
        // embedded tunnel calls for it.
        if (appForeground && shouldArmKeeperOnForeground(settings.settings.first().deliveryMode, listOf(row))) startForegroundKeeper()
    }

    private suspend fun stopLocked(id: Long, reason: String?) {
        actors.remove(id)?.stop(reason)
        // Releases the local SOCKS port that newClient acquired for an embedded-reality network.
        localSocksProvider.release(id)
        states.update { it - id }
        // Removes the network from progressing as well, so a stopped network does not look like it
        // is still connecting.
        activity.update { it.copy(states = states.value, progressing = it.progressing - id) }
    }

    internal fun createActor(network: NetworkEntity, generation: Long): ConnectionLifecycleActor = ConnectionActor(network, generation, this)

    /**
     * True only while the actor holding networkId was created with this generation.
     */
    internal fun isCurrent(networkId: Long, generation: Long) = actors[networkId]?.generation == generation

    /**
     * A client whose transport is null counts as no client.
     */
    override fun clientFor(networkId: Long): IrcClient? = actors[networkId]?.connection?.client?.takeIf { it.transport != null }

    override suspend fun connect(networkId: Long) {
        // Clears the hold-down, the push suspension and any certificate failure before checking
        // whether a restart is needed.
        heldDown -= networkId
        pushSuspendedIds -= networkId
        certFailures.remove(networkId)
        val row = networkDao.byId(networkId) ?: return
        lock.withLock {
            // A network just added is started by reconcile too: a session of the same row that is still coming up or Ready stays.
            val running = actors[networkId]?.takeIf { fingerprint(it.network) == fingerprint(row) }
            val state = states.value[networkId]
            // Restarts unless an actor with the same fingerprint exists and is neither
            // Disconnected nor Failed; an actor parked after a certificate failure, for example,
            // is restarted.
            if (running == null || state is IrcClientState.Disconnected || state is IrcClientState.Failed) startLocked(row)
        }
    }

    override suspend fun disconnect(networkId: Long) {
        heldDown += networkId
        lock.withLock { stopLocked(networkId, "Disconnected") }
    }

    /**
     * Cuts every actor's backoff short, or probes its Ready session.
     */
    internal fun wakeAll() = actors.values.forEach { it.wake() }

    /** The bouncer is back: its networks' connections retry now instead of waiting out their backoff. */
    internal suspend fun reviveChildrenOf(id: Long) {
        for (child in networkDao.childrenOf(id)) actors[child.id]?.wake()
    }

    /** Builds the session's client from the network row: endpoint, pins, proxy, SASL, NickServ and the bouncer binding. */
    internal suspend fun newClient(row: NetworkEntity): IrcClient {
        val proxy = when (row.obfsMode) {
            ObfsMode.SOCKS5 -> row.proxyHost?.let { it to (row.proxyPort ?: 1080) }
            ObfsMode.TOR -> (row.proxyHost ?: "127.0.0.1") to (row.proxyPort ?: 9050)
            ObfsMode.EMBEDDED_REALITY -> "127.0.0.1" to localSocksProvider.acquire(row.id, row.obfsLink.orEmpty())
            else -> null
        }
        // STS is consulted only for plaintext non-WebSocket rows; a remembered policy swaps in its
        // port and forces TLS.
        val sts = if (!row.tls && row.wsUrl == null) StsPolicyLookup(stsPolicies)(row.host) else null
        val port = sts?.port ?: row.port
        val endpoint = TransportEndpoint(
            host = row.host, port = port, tls = row.tls || sts != null, wsUrl = row.wsUrl, proxyHost = proxy?.first, proxyPort = proxy?.second,
            pinnedSha256 = certStore.pinnedFor(row.host, port),
        )
        // Username and realname fall back to the nick, and an unknown SASL name becomes NONE. A
        // recovery sequence such as "GHOST, RELEASE" splits to [GHOST, RELEASE].
        val config = IrcClientConfig(
            endpoint = endpoint, nick = row.nick, username = row.username.ifBlank { row.nick }, realname = row.realname.ifBlank { row.nick },
            sasl = SaslMechanism.entries.firstOrNull { it.name.equals(row.saslMechanism, ignoreCase = true) } ?: SaslMechanism.NONE,
            saslUser = row.saslUser, saslPassword = row.saslPassword, serverPassword = row.serverPassword,
            nickServPassword = row.nickServPassword,
            nickServIdentifySyntax = NickServIdentifySyntax.entries.firstOrNull { it.name == row.nickServIdentifySyntax } ?: NickServIdentifySyntax.NICK_PASSWORD,
            nickServRecoveryCommands = if (row.nickServRecoveryEnabled) row.nickServRecoverySequence.orEmpty().split(',', ' ').filter(String::isNotBlank) else emptyList(),
            initialAwayMessage = row.initialAwayMessage,
            bouncerNetId = row.bouncerNetId.takeIf { row.role == NetworkRole.BOUNCER_CHILD },
            bouncerRoot = row.role == NetworkRole.BOUNCER_ROOT,
        )
        return IrcClient(config, baseTransportFactory)
    }

    /** A session's state changed: publish it, and on Ready store the identity and rejoin. */
    internal suspend fun onState(actor: ConnectionLifecycleActor, state: IrcClientState) {
        // Identity check: a state from an actor that was replaced or removed is dropped.
        if (actors[actor.networkId] !== actor) return
        val id = actor.networkId
        val previous = states.value[id]
        states.update { it + (id to state) }
        // progressing is true only while the state is Connecting or Registering.
        activity.update {
            it.copy(
                states = states.value,
                progressing = it.progressing + (id to (state is IrcClientState.Connecting || state is IrcClientState.Registering)),
            )
        }
        // The rest runs only on the transition into Ready; repeated Ready emissions skip it.
        if (state !is IrcClientState.Ready || previous is IrcClientState.Ready) return
        eventProcessor.onState(id, state)
        val client = actor.connection?.client ?: return
        val row = actor.network
        // An STS upgrade replaces this session, so nothing else is started for it.
        if (applySts(row, client)) return
        // A bouncer root that comes up revives its child networks with the generation of this
        // actor.
        if (row.role == NetworkRole.BOUNCER_ROOT) scope.launch { ReviveChildrenBlock(this@ConnectionManagerImpl, id, actor.generation)(this) }
        if (row.role == NetworkRole.DIRECT) {
            // Only direct networks rejoin their stored channels here; a JOIN that fails is skipped
            // without stopping the rest.
            for (channel in ConnectionRecoveryReader(bufferDao).joinedChannels(id)) runCatching { client.send(IrcMessage("JOIN", listOf(channel))) }
        }
        // Set before catch-up starts and cleared by finishCatchUp for this generation.
        activity.update { it.copy(historyCatchUpPending = it.historyCatchUpPending + id) }
        // Compares against the live client, so work started for a replaced session can see that it
        // is stale.
        val isCurrent = { clientFor(id) === client }
        scope.launch {
            // The markers result is false when the initial read-marker step throws.
            val markers = async { runCatching { InitialReadMarkers(this@ConnectionManagerImpl, client, isCurrent, row)() }.getOrDefault(false) }
            launch { runCatching { reconcileReadMarkersOnReady(markers, this@ConnectionManagerImpl, client, isCurrent, row) } }
            ReadySessionCatchUp(client, isCurrent, markers, this@ConnectionManagerImpl, row, actor.generation)(this)
        }
        scope.launch { runCatching { PushModeEvaluation(this@ConnectionManagerImpl, row, client, isCurrent)() } }
        scope.launch { avatarCoordinator.onReady(client) }
    }

    /**
     * STS: a plaintext session that advertises a TLS port reconnects there (the policy is remembered
     * until the TLS session states how long it holds); a TLS session's duration renews the policy.
     * Returns true when the session is being replaced.
     */
    private suspend fun applySts(row: NetworkEntity, client: IrcClient): Boolean {
        val value = client.advertisedCaps["sts"] ?: return false
        // "port=6697,duration=86400" becomes {port=6697, duration=86400}; a field without '=' maps
        // to an empty value.
        val fields = value.split(',').associate { it.substringBefore('=') to it.substringAfter('=', "") }
        val endpoint = client.config.endpoint
        val now = System.currentTimeMillis()
        if (endpoint.tls) {
            // On TLS the duration is in seconds: 86400 keeps the policy until now + 86_400_000 ms;
            // the current session stays.
            fields["duration"]?.toLongOrNull()?.let { stsPolicies.remember(StsPolicy(row.host, endpoint.port, now + it * 1000)) }
            return false
        }
        val port = fields["port"]?.toIntOrNull() ?: return false
        // An upgrade is skipped for WebSocket or proxied endpoints; those sessions continue in
        // plaintext.
        if (endpoint.wsUrl != null || endpoint.proxyHost != null) return false
        // The plaintext-advertised port is remembered for one hour, until a TLS session renews the
        // policy with its own duration.
        stsPolicies.remember(StsPolicy(row.host, port, now + STS_UPGRADE_WINDOW_MS))
        // The restart runs in its own coroutine from a freshly read row; newClient then finds the
        // policy and connects over TLS to that port.
        scope.launch { networkDao.byId(row.id)?.let { lock.withLock { startLocked(it) } } }
        return true
    }

    /** Fetches what each open chat missed while away (CHATHISTORY), then opens the entry gate. */
    internal suspend fun catchUpForConnection(networkId: Long, client: IrcClient, releaseEntryGate: suspend () -> Unit) {
        try {
            historyResyncCoordinator.catchUp(networkId, client) { clientFor(networkId) === client }
        } finally {
            // The gate is released even when catch-up throws, so the chat does not wait forever.
            releaseEntryGate()
        }
    }

    /** Waits for the session's capabilities to settle, then tells whether it has draft/read-marker. */
    internal suspend fun awaitReadMarkerCapabilityDecision(client: IrcClient): Boolean {
        client.state.first { it is IrcClientState.Ready }
        // Both the decision helper and the session's own cap must agree before read markers are
        // used.
        return ReadMarkerDecision(client, this)(emptySet()) && client.hasReadMarkerCap()
    }

    internal suspend fun awaitReadMarkerCapabilityAvailable(client: IrcClient) = awaitCapabilityAvailable(client, "draft/read-marker")

    internal fun isReadMarkerCap(cap: String): Boolean = cap == "draft/read-marker"

    /** Sends each chat's stored read marker (or asks for the server's), so both sides agree after a reconnect. */
    internal suspend fun reconcileReadMarkersForConnection(row: NetworkEntity, client: IrcClient, isCurrent: () -> Boolean) = coroutineScope {
        val requests = readMarkerRepository.syncRequests(row.id)
        ReconcileReadMarkersForConnection(requests, isCurrent, client, this@ConnectionManagerImpl).reconcile(this)
    }

    internal fun finishCatchUp(networkId: Long, generation: Long) {
        // A stale generation is ignored, so a replaced session finishing late cannot clear the
        // live session's pending flag.
        if (isCurrent(networkId, generation)) activity.update { it.copy(historyCatchUpPending = it.historyCatchUpPending - networkId) }
    }

    internal fun recordLag(networkId: Long, lag: Long?) = lags.update { it + (networkId to lag) }

    /** Stores what a session reports, then notifies and plays the cue for what came in. */
    override suspend fun handleConnectionEvent(id: Long, event: IrcEvent) {
        avatarCoordinator.onEvent(id, event)
        // A processing failure is logged and treated as nothing incoming; the join-rejection and
        // bouncer handling below still run.
        val incoming = try {
            eventProcessor.process(id, event)
        } catch (e: Exception) {
            diagnostics.record("events", "process_failed") { mapOf("network" to id, "event" to event.javaClass.simpleName, "error" to e.toString()) }
            emptyList()
        }
        for (row in incoming) {
            // A row whose chat can no longer be found is skipped without a notification or sound.
            val buffer = bufferDao.observeById(row.bufferId) ?: continue
            messageNotifier.notifyIncoming(buffer, row)
            chatSoundPlayer.playIncoming(buffer.id)
        }
        if (event is IrcEvent.JoinRejected) {
            // 471 and 474 are reported as OTHER, the same as any other code.
            val kind = when (event.code) {
                "473" -> ChannelJoinRejectionKind.INVITE_ONLY
                "475" -> ChannelJoinRejectionKind.BAD_KEY
                "477" -> ChannelJoinRejectionKind.ACCOUNT_REQUIRED
                else -> ChannelJoinRejectionKind.OTHER
            }
            joinOutcomes.emit(ChannelJoinOutcome.Rejected(id, event.channel, event.reason, event.code, kind))
        }
        if (event is IrcEvent.Raw && event.message.command == "BOUNCER" && event.message.params.firstOrNull() == "NETWORK") bindBouncerNetwork(id, event.message.params)
    }

    /** soju.im/bouncer-networks-notify: a network the bouncer announces by name becomes a child of its root; one it deletes goes away. */
    private suspend fun bindBouncerNetwork(rootId: Long, params: List<String>) {
        val root = networkDao.byId(rootId)?.takeIf { it.role == NetworkRole.BOUNCER_ROOT } ?: return
        val netId = params.getOrNull(1) ?: return
        val value = params.getOrNull(2) ?: return
        val children = networkDao.childrenOf(rootId).filter { it.bouncerNetId == netId }
        // "name=home;state=connected" yields "home" after tag unescaping; with no name attribute
        // it stays null.
        val name = value.split(';').firstOrNull { it.startsWith("name=") }?.let { IrcMessage.unescapeTagValue(it.substringAfter('=')) }
        // "*" deletes every local child bound to netId. Otherwise a child is added only when none
        // exists and a name is known, so later attribute changes to an existing child are not
        // applied here.
        if (value == "*") children.forEach { networkDao.deleteLocalTree(it.id) }
        else if (children.isEmpty() && name != null) networkDao.insertLast(root.copy(id = 0, name = name, role = NetworkRole.BOUNCER_CHILD, parentId = rootId, bouncerNetId = netId))
    }

    override val historyResync: HistoryResyncController get() = historyResyncCoordinator

    /**
     * Default identity rules are used until the network has an identity row.
     */
    private suspend fun rules(networkId: Long) = db.networkIdentityDao().byNetwork(networkId)?.let { IrcIdentityRules(it.caseMapping, it.chanTypes) } ?: IrcIdentityRules()

    override suspend fun ensureQueryBuffer(networkId: Long, nick: String): Long = bufferStore.ensure(networkId, nick, BufferType.QUERY, rules(networkId)).id

    override suspend fun ensureServerBuffer(networkId: Long): Long = bufferStore.serverBuffer(networkId).id

    override suspend fun joinChannel(networkId: Long, channel: String, key: String?) {
        // Throws instead of returning a result; the chat is created before the send, so it exists
        // even when the send throws.
        val client = clientFor(networkId) ?: throw IrcDisconnectedException("JOIN", null)
        bufferStore.ensure(networkId, channel, BufferType.CHANNEL, rules(networkId))
        client.send(IrcMessage("JOIN", listOfNotNull(channel, key?.takeIf(String::isNotBlank))))
    }

    /** One line of an outgoing message: what the chat shows, its kind, and its formatted form when it has one. */
    data class OutgoingChunk(val displayText: String, val kind: MessageKind, val ircFormattedText: String?)

    /**
     * The label ties a sent line to its stored pending event.
     */
    data class PlannedOutgoingChunk(val label: String, val chunk: OutgoingChunk)

    override suspend fun sendMessage(bufferId: Long, text: String): SendAcceptance = sendText(bufferId, text, null, null)

    override suspend fun sendReply(bufferId: Long, text: String, parent: TimelineEventEntity, wireReplyToMsgid: String?): SendAcceptance =
        sendText(bufferId, text, parent, wireReplyToMsgid)

    private suspend fun sendText(bufferId: Long, text: String, parent: TimelineEventEntity?, wireReplyToMsgid: String?): SendAcceptance {
        val buffer = bufferDao.observeById(bufferId) ?: return SendAcceptance.Rejected("no such chat")
        if (text.isBlank()) return SendAcceptance.Rejected("nothing to send")
        val client = clientFor(buffer.networkId)
        /**
         * ready is null unless the session is Ready, which sends the plan down the disconnected
         * path.
         */
        val ready = client?.state?.value as? IrcClientState.Ready
        var body = text
        var kind = MessageKind.PRIVMSG
        /**
         * "/me waves" is sent as the ACTION "waves"; "//etc" escapes the slash, so the text "/etc"
         * goes out as a message.
         */
        if (text.startsWith("/") && !text.startsWith("//")) {
            // The command name is lowercased, and args is everything after the first space, or
            // empty without one.
            val command = text.substringBefore(' ').drop(1).lowercase()
            val args = text.substringAfter(' ', "")
            when (command) {
                "me" -> {
                    body = args
                    kind = MessageKind.ACTION
                }
                "notice" -> {
                    body = args
                    kind = MessageKind.NOTICE
                }
                else -> return sendCommand(buffer, client, command, args)
            }
        } else if (text.startsWith("//")) {
            body = text.substring(1)
        }
        /**
         * Each non-blank line is split for the wire, and each chunk gets a 12-character label cut
         * from a random UUID.
         */
        val planned = body.split('\n').filter(String::isNotBlank).flatMap { splitForWire(it, buffer.ircTarget) }
            .map { PlannedOutgoingChunk(UUID.randomUUID().toString().take(12), OutgoingChunk(it, kind, null)) }
        if (planned.isEmpty()) return SendAcceptance.Rejected("nothing to send")
        /**
         * Chunks are stored before any write, so the chat shows them even when sending fails.
         */
        val events = persistDurablePlan(buffer, ready, client, planned, parent = parent, channelContext = null)
        val wire = writeDurablePlan(buffer, client, ready, planned, events.map { it.eventId }, wireReplyToMsgid = wireReplyToMsgid, channelContext = null)
        return SendAcceptance.Accepted(events.map { it.eventId }, wire)
    }

    /** Sends the stored chunks; without a session they stay failed, to be retried. */
    internal suspend fun writeDurablePlan(
        buffer: RoomEntity,
        client: IrcClient?,
        ready: IrcClientState.Ready?,
        planned: List<PlannedOutgoingChunk>,
        eventIds: List<Long>,
        wireReplyToMsgid: String?,
        channelContext: String?,
    ): ImmediateWireAcceptance {
        // Without a Ready session nothing is written, and the stored events are marked failed.
        if (client == null || ready == null) {
            eventProcessor.failPendingEvents(eventIds)
            return ImmediateWireAcceptance.DISCONNECTED
        }
        return try {
            planned.forEachIndexed { index, (label, chunk) ->
                val tags = buildMap {
                    // A label is attached only when the server can echo or label the line back.
                    if (client.hasCap("labeled-response") || client.hasCap("echo-message")) put("label", label)
                    // Client tags are added only where the session's caps and ISUPPORT allow them.
                    if (wireReplyToMsgid != null && canSendClientTag(ready.caps, ready.isupport, "+draft/reply")) put("+draft/reply", wireReplyToMsgid)
                    if (channelContext != null && canSendClientTag(ready.caps, ready.isupport, "+draft/channel-context")) put("+draft/channel-context", channelContext)
                }
                // The formatted text is preferred when present; an ACTION is wrapped in CTCP
                // delimiters.
                val line = if (chunk.kind == MessageKind.ACTION) "\u0001ACTION ${chunk.ircFormattedText ?: chunk.displayText}\u0001" else chunk.ircFormattedText ?: chunk.displayText
                client.send(IrcMessage(if (chunk.kind == MessageKind.NOTICE) "NOTICE" else "PRIVMSG", listOf(buffer.ircTarget, line), tags))
                // With echo-message, confirmation waits for the echo, which fails after 30
                // seconds; otherwise the chunk is confirmed right after sending.
                if (client.hasCap("echo-message")) armEchoTimeout(buffer.id, label) else eventProcessor.confirmIfStillPending(buffer.id, label)
            }
            // The outgoing cue plays once per plan, after every chunk went out.
            notifyOutgoingAccepted(buffer.id)
            ImmediateWireAcceptance.SENT
        } catch (e: Exception) {
            // A failure on any chunk marks the whole plan's event ids through failPendingEvents.
            eventProcessor.failPendingEvents(eventIds)
            ImmediateWireAcceptance.FAILED
        }
    }

    internal suspend fun armEchoTimeout(bufferId: Long, label: String) {
        // The key combines chat and label, such as "42:" followed by the label, so timeouts of
        // different chats do not collide.
        registry.commands.send(ConnectionRegistry.Command.ArmEchoTimeout("$bufferId:$label", ECHO_TIMEOUT_MS) { messageDao.failIfStillPending(bufferId, label) })
    }

    internal suspend fun notifyOutgoingAccepted(bufferId: Long) = chatSoundPlayer.playOutgoing(bufferId)

    private suspend fun sendCommand(buffer: RoomEntity, client: IrcClient?, command: String, args: String): SendAcceptance {
        client ?: return SendAcceptance.Rejected("not connected")
        val words = args.split(' ').filter(String::isNotEmpty)
        val here = buffer.ircTarget
        val message = when (command) {
            "join" -> IrcMessage("JOIN", words.take(2))
            "part", "leave" -> IrcMessage("PART", if (words.firstOrNull()?.let(client.isupport::isChannel) == true) listOf(words[0]) + listOfNotNull(args.substringAfter(' ', "").ifEmpty { null }) else listOfNotNull(here, args.ifEmpty { null }))
            "msg", "query" -> {
                if (words.isEmpty()) return SendAcceptance.Rejected("no target")
                val target = ensureQueryBuffer(buffer.networkId, words[0])
                // "/msg bob hi" opens the query with bob and sends "hi" through sendMessage; "/msg
                // bob" only opens it.
                return if (words.size > 1) sendMessage(target, args.substringAfter(' ')) else SendAcceptance.Accepted(emptyList(), ImmediateWireAcceptance.SENT)
            }
            "nick" -> IrcMessage("NICK", words.take(1))
            "topic" -> IrcMessage("TOPIC", listOf(here) + listOfNotNull(args.ifEmpty { null }))
            "away" -> IrcMessage("AWAY", listOfNotNull(args.ifEmpty { null }))
            "back" -> IrcMessage("AWAY")
            "invite" -> IrcMessage("INVITE", listOf(words.firstOrNull() ?: return SendAcceptance.Rejected("no nick"), words.getOrNull(1) ?: here))
            "kick" -> IrcMessage("KICK", listOf(here, words.firstOrNull() ?: return SendAcceptance.Rejected("no nick")) + listOfNotNull(args.substringAfter(' ', "").ifEmpty { null }))
            "mode" -> IrcMessage("MODE", if (words.isEmpty()) listOf(here) else words)
            "whois" -> IrcMessage("WHOIS", words.take(1))
            "quote", "raw" -> IrcMessage.parse(args)
            else -> return SendAcceptance.Rejected("unknown command /$command")
        }
        // Commands are not stored: a send failure is still Accepted, but with FAILED and no event
        // ids.
        return try {
            client.send(message)
            SendAcceptance.Accepted(emptyList(), ImmediateWireAcceptance.SENT)
        } catch (e: Exception) {
            SendAcceptance.Accepted(emptyList(), ImmediateWireAcceptance.FAILED)
        }
    }

    internal val certFailures: MutableMap<Long, CertUntrustedException> = ConcurrentHashMap()
    private val pendingCertPrompts = MutableStateFlow<List<CertPrompt>>(emptyList())
    override val certPrompts: StateFlow<List<CertPrompt>> = pendingCertPrompts.asStateFlow()

    /** One prompt per network: a newer failure replaces the older prompt. */
    internal fun publishCertPrompt(id: Long, ex: CertUntrustedException) {
        val prompt = CertPrompt(id, ex.host, ex.port, ex.sha256, ex.subject, ex.issuer, ex.notBefore, ex.notAfter, ex.changed)
        // A new prompt replaces the network's older one and is appended, so the list stays oldest
        // first.
        pendingCertPrompts.update { prompts -> prompts.filterNot { it.networkId == id } + prompt }
    }

    override suspend fun trustCert(prompt: CertPrompt) {
        // The pin is stored before connect, and connect also clears the network's certificate
        // failure.
        certStore.pin(prompt.host, prompt.port, prompt.sha256)
        dismissCertPrompt(prompt)
        connect(prompt.networkId)
    }

    override fun dismissCertPrompt(prompt: CertPrompt) = pendingCertPrompts.update { it - prompt }

    /** In persistent-socket delivery a network that stays connected keeps the foreground service up. */
    internal fun shouldArmKeeperOnForeground(mode: DeliveryMode, rows: List<NetworkEntity>): Boolean =
        (mode == DeliveryMode.PERSISTENT_SOCKET && rows.any { it.autoConnect }) || hasWantedEmbeddedReality(rows)

    internal fun startForegroundKeeper() {
        // runCatching absorbs a refusal to start the foreground service.
        runCatching { ContextCompat.startForegroundService(appContext, Intent(appContext, IrcForegroundService::class.java)) }
    }

    internal fun hasWantedEmbeddedReality(rows: List<NetworkEntity>): Boolean = rows.any { it.autoConnect && it.obfsMode == ObfsMode.EMBEDDED_REALITY }

    /** In push delivery, a network whose tunnel must stay up keeps its socket for a while after the app leaves. */
    internal fun beginEmbeddedRealityBackgroundRetention(rows: List<NetworkEntity>) {
        // A new call cancels any retention still pending, so at most one timer runs.
        backgroundRetention.cancel()
        if (!hasWantedEmbeddedReality(rows)) return
        backgroundRetention = scope.launch {
            // After 120 seconds the push stop is attempted; maybeStopForPush still checks
            // foreground and mode itself.
            kotlinx.coroutines.delay(BACKGROUND_RETENTION_MS)
            maybeStopForPush()
        }
    }

    /** In push delivery with the app hidden, the sockets of networks whose push works are closed. */
    internal suspend fun maybeStopForPush() {
        // Does nothing while the app is visible or outside push delivery.
        if (appForeground || settings.settings.first().deliveryMode != DeliveryMode.UNIFIED_PUSH) return
        val health = pushHealthStore.snapshot()
        for (row in networkDao.allNow()) {
            // Networks without an endpoint, whose push does not work, or that are already
            // suspended keep their sockets.
            if (pushPrefs.endpointFor(row.id) == null || !health[row.id].pushWorks() || row.id in pushSuspendedIds) continue
            // The id is added before the stop, so a reconcile running meanwhile will not start the
            // network again.
            pushSuspendedIds += row.id
            lock.withLock { stopLocked(row.id, null) }
        }
    }

    /** Re-applies the delivery mode to the current rows (after a push registration changed). */
    internal suspend fun evaluatePushMode() = DeliveryModeCollector(this).emit(settings.settings.first().deliveryMode)
}

/**
 * Echo wait 30 s, STS upgrade window 1 h, background retention 2 min.
 */
private const val ECHO_TIMEOUT_MS = 30_000L
private const val STS_UPGRADE_WINDOW_MS = 3_600_000L
private const val BACKGROUND_RETENTION_MS = 120_000L

/** Splits a line so each PRIVMSG stays within the server's line length, at spaces where it can. */
internal fun splitForWire(text: String, target: String, maxBytes: Int = 400 - target.toByteArray().size): List<String> {
    // maxBytes defaults to 400 minus the target's bytes, so the target "#chat" (5 bytes) leaves
    // 395.
    val chunks = mutableListOf<String>()
    var rest = text
    while (rest.toByteArray().size > maxBytes) {
        var cut = 0
        var bytes = 0
        while (cut < rest.length) {
            // Bytes are counted per code point, so a surrogate pair is never cut in half.
            val size = rest.codePointAt(cut).let { String(Character.toChars(it)) }.toByteArray().size
            if (bytes + size > maxBytes) break
            bytes += size
            cut += Character.charCount(rest.codePointAt(cut))
        }
        // The cut moves back to the last space found at or before the limit if it lies past half
        // of it, otherwise the line is hard-cut; for example, a limit cut at 395 with a space at
        // 300 ends the chunk at 300.
        val space = rest.lastIndexOf(' ', cut).takeIf { it > cut / 2 } ?: cut
        chunks += rest.substring(0, space)
        // Spaces at the start of the remainder are dropped, so no chunk begins with the separator.
        rest = rest.substring(space).trimStart(' ')
    }
    if (rest.isNotEmpty()) chunks += rest
    return chunks
}

/** Waits until the session is Ready with [cap] enabled (caps may come later with CAP NEW). */
internal suspend fun awaitCapabilityAvailable(client: IrcClient, cap: String) {
    // Completes with the first Ready state whose enabled caps contain cap.
    client.state.transform<IrcClientState, IrcClientState.Ready> { AwaitCapabilityAvailableCollector(this).emit(it) }.first { cap in it.caps }
}

/** Waits until the session knows whether it has history (Ready, with its capabilities settled). */
internal suspend fun awaitHistoryReady(client: IrcClient) {
    // Waits for Ready with history availability no longer negotiating or offline.
    client.state.first { it is IrcClientState.Ready && client.historyAvailability !is HistoryAvailability.NegotiatingOrOffline }
}

/**
 * The first catch-up of a session: once history is known, the session that still owns the
 * connection claims it, catches up, opens the entry gate and then looks for new conversations. A
 * session without history (yet) releases the gate and leaves the claim to [rearmHistoryCatchUp].
 */
internal suspend fun decideHistoryCatchUp(
    awaitReady: suspend () -> Unit,
    ownsConnection: () -> Boolean,
    claimed: CompletableDeferred<Boolean>,
    releaseGate: suspend () -> Unit,
    catchUp: suspend () -> Unit,
    backfill: suspend () -> Unit,
) {
    awaitReady()
    // A session that lost its connection completes claimed with false and still releases the gate;
    // rearmHistoryCatchUp then stops at its ownership check.
    if (!ownsConnection()) {
        claimed.complete(false)
        releaseGate()
        return
    }
    // claimed is completed before the catch-up, so the rearm path returns at once for this
    // session.
    claimed.complete(true)
    try {
        catchUp()
    } finally {
        releaseGate()
    }
    // Backfill runs only after the gate is open.
    backfill()
}

/** A session that could not claim the catch-up runs it when history becomes available later (CAP NEW). */
internal suspend fun rearmHistoryCatchUp(
    claimed: CompletableDeferred<Boolean>,
    awaitCap: suspend () -> Unit,
    ownsConnection: () -> Boolean,
    catchUp: suspend () -> Unit,
    backfill: suspend () -> Unit,
) {
    // The rearm path does nothing if the first decision claimed the catch-up.
    if (claimed.await()) return
    awaitCap()
    // Ownership is checked again after the wait, because the session may have been replaced by
    // then.
    if (!ownsConnection()) return
    catchUp()
    backfill()
}

/** Runs a ready session's history catch-up, once, while it owns its network's connection. */
internal suspend fun runHistoryCatchUpSession(
    client: IrcClient,
    isCurrent: () -> Boolean,
    currentClient: () -> IrcClient?,
    onDuplicateEntry: suspend () -> Unit,
    onRetryableFailure: suspend (Throwable) -> Unit,
    incrementalRunner: suspend () -> Unit,
) = coroutineScope {
    // A session owns the connection only while its actor is current and the live client is this
    // very client.
    val ownsConnection = { isCurrent() && currentClient() === client }
    val claimed = CompletableDeferred<Boolean>()
    // Cancellation is rethrown; any other exception goes to onRetryableFailure instead of ending
    // the scope.
    val catchUp: suspend () -> Unit = {
        try {
            incrementalRunner()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            onRetryableFailure(e)
        }
    }
    // Backfill is a no-op in this runner.
    val backfill: suspend () -> Unit = {}
    launch { decideHistoryCatchUpWhenReady(ownsConnection, claimed, onDuplicateEntry, catchUp, backfill, client) }
    launch { rearmHistoryCatchUpWhenCapable(claimed, ownsConnection, catchUp, backfill, client) }
}

/** The catch-up itself: each open chat's latest page, then the conversations the app does not have yet. */
internal fun catchUpDrain(manager: ConnectionManagerImpl, row: NetworkEntity, client: IrcClient): suspend () -> Unit = {
    catchUpHistory(manager, row, client) {}
    backfillTargets(manager, row, client)
}

/** A failed catch-up opens the gate (the chat should not wait forever) and tries once more after a pause. */
internal fun catchUpRetry(manager: ConnectionManagerImpl, row: NetworkEntity, client: IrcClient, release: suspend () -> Unit): suspend (Throwable) -> Unit = { cause ->
    manager.diagnostics.record("history", "catch_up_failed") { mapOf("network" to row.id, "error" to cause.javaClass.simpleName) }
    release()
    kotlinx.coroutines.delay(CATCH_UP_RETRY_MS)
    if (manager.clientFor(row.id) === client) catchUpHistory(manager, row, client) {}
}

/** Opens the entry gate once, after the initial read markers settled. */
internal suspend fun releaseEntryGateAfterMarkers(awaitMarkers: suspend () -> Unit, gate: AtomicBoolean, onRelease: suspend () -> Unit) {
    awaitMarkers()
    // compareAndSet opens the gate only once, even when several paths reach it.
    if (gate.compareAndSet(false, true)) onRelease()
}

/**
 * Pause before the single catch-up retry.
 */
private const val CATCH_UP_RETRY_MS = 10_000L

/** `draft/chathistory` (and the unprefixed name) carry history. */
internal fun isChatHistoryCap(cap: String): Boolean = cap == "draft/chathistory" || cap == "chathistory"

/** Failures that retrying cannot cure: the user must change the network's settings. */
internal fun isConfigurationFailure(detail: String): Boolean =
    listOf("SASL", "password", "Password", "banned", "Banned", "certificate").any { it in detail }
