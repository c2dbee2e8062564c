package io.github.renvimex.motd.service

import android.content.Context
import dagger.Lazy
import dagger.hilt.android.qualifiers.ApplicationContext
import io.github.renvimex.motd.avatar.AvatarCoordinator
import io.github.renvimex.motd.data.db.MotdDatabase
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
import io.github.renvimex.motd.irc.event.IrcClientState
import io.github.renvimex.motd.irc.transport.TransportFactory
import io.github.renvimex.motd.push.PushHealthStore
import io.github.renvimex.motd.push.WebPushRegistrar
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@Singleton
class ConnectionManagerImpl @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val db: MotdDatabase,
    private val eventProcessor: EventProcessor,
    private val settings: DataStoreSettingsRepository,
    private val pushPrefs: PushPrefs,
    private val replyPrefs: ReplyPrefs,
    private val certStore: CertTrustStore,
    private val inviteEnrollmentStore: InviteEnrollmentStore,
    private val baseTransportFactory: TransportFactory,
    private val localSocksProvider: LocalSocksProvider,
    private val historyResyncCoordinator: HistoryResyncCoordinator,
    private val readMarkerRepository: ReadMarkerRepository,
    private val messageNotifier: MessageNotifier,
    private val chatSoundPlayer: ChatSoundPlayer,
    private val presetEnrollmentCoordinator: PresetEnrollmentCoordinator,
    private val avatarCoordinator: AvatarCoordinator,
    private val pushHealthStore: PushHealthStore,
    private val diagnostics: DiagnosticLogger,
    private val scope: CoroutineScope,
    private val webPushRegistrar: Lazy<WebPushRegistrar>,
    private val bufferStore: BufferStore,
) : ConnectionManager, IrcEventSink {
    override val connectionStates: StateFlow<Map<Long, IrcClientState>> = MutableStateFlow(emptyMap())
    override val connectionActivity: StateFlow<ConnectionActivitySnapshot> = MutableStateFlow(ConnectionActivitySnapshot())
    override val channelJoinOutcomes: kotlinx.coroutines.flow.Flow<ChannelJoinOutcome> = kotlinx.coroutines.flow.emptyFlow()
    override fun clientFor(networkId: Long): io.github.renvimex.motd.irc.client.IrcClient? = null
    override suspend fun disconnect(networkId: Long) {}
    override suspend fun ensureQueryBuffer(networkId: Long, nick: String): Long = 0
    override suspend fun ensureServerBuffer(networkId: Long): Long = 0
    override suspend fun sendMessage(bufferId: Long, text: String): SendAcceptance = SendAcceptance.Rejected("not connected")
    override suspend fun joinChannel(networkId: Long, channel: String, key: String?) {}

    /** Opens no connection yet: the IRC client comes with the IRC issue. */
    override suspend fun connect(networkId: Long) {}

    internal val certFailures: MutableMap<Long, CertUntrustedException> = ConcurrentHashMap()
    private val pendingCertPrompts = MutableStateFlow<List<CertPrompt>>(emptyList())
    override val certPrompts: StateFlow<List<CertPrompt>> = pendingCertPrompts.asStateFlow()

    /** One prompt per network: a newer failure replaces the older prompt. */
    internal fun publishCertPrompt(id: Long, ex: CertUntrustedException) {
        val prompt = CertPrompt(id, ex.host, ex.port, ex.sha256, ex.subject, ex.issuer, ex.notBefore, ex.notAfter, ex.changed)
        pendingCertPrompts.update { prompts -> prompts.filterNot { it.networkId == id } + prompt }
    }

    override suspend fun trustCert(prompt: CertPrompt) {
        certStore.pin(prompt.host, prompt.port, prompt.sha256)
        dismissCertPrompt(prompt)
        connect(prompt.networkId)
    }

    override fun dismissCertPrompt(prompt: CertPrompt) = pendingCertPrompts.update { it - prompt }
}
