/*
 * Runs DCC file transfers over sockets and keeps their database rows current. accept records the
 * destination and the resume point, then receives on an IO coroutine in the injected scope.
 * sendFile opens a listening socket, sends the SEND offer by CTCP, and streams the file when the
 * peer connects. Each state change goes through update, which re-reads the row and leaves REMOVED
 * rows alone, so removing a transfer stops later writes to it. offsets holds each running
 * receive's start position so that persistProgress can store absolute byte counts.
 */
package io.github.renvimex.motd.dcc

import android.content.Context
import android.net.Uri
import dagger.hilt.android.qualifiers.ApplicationContext
import io.github.renvimex.motd.attachment.AttachmentSource
import io.github.renvimex.motd.data.db.DccAddressKind
import io.github.renvimex.motd.data.db.DccDirection
import io.github.renvimex.motd.data.db.DccTransferEntity
import io.github.renvimex.motd.data.db.DccTransferProtocol
import io.github.renvimex.motd.data.db.DccTransferState
import io.github.renvimex.motd.data.db.MotdDatabase
import io.github.renvimex.motd.irc.event.IrcEvent
import io.github.renvimex.motd.irc.proto.IrcMessage
import io.github.renvimex.motd.service.ConnectionManager
import java.io.DataOutputStream
import java.io.FilterOutputStream
import java.net.Inet4Address
import java.net.InetSocketAddress
import java.net.NetworkInterface
import java.net.ServerSocket
import java.net.Socket
import java.security.cert.X509Certificate
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

@Singleton
class DccTransferControllerImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val db: MotdDatabase,
    private val connections: ConnectionManager,
    private val scope: CoroutineScope,
) : DccTransferController {
    private val dao get() = db.dccTransferDao()
    /**
     * Maps a transfer id to the byte position its running receive started from; set before the
     * socket opens and removed when receive ends.
     */
    private val offsets = ConcurrentHashMap<Long, Long>()

    override fun observeAll(): Flow<List<DccTransferEntity>> = dao.observeAll()

    override suspend fun accept(transferId: Long, destinationUri: Uri) {
        // Only incoming transfers that are OFFERED, PARTIAL or FAILED can be accepted; any other
        // transfer is ignored.
        val t = dao.byId(transferId)?.takeIf { it.direction == DccDirection.INCOMING && it.state in ACCEPTABLE } ?: return
        val now = System.currentTimeMillis()
        // An offer without expiresAt never expires; an expired offer is marked EXPIRED instead of
        // being accepted.
        if (t.state == DccTransferState.OFFERED && (t.expiresAt ?: Long.MAX_VALUE) < now) return dao.update(t.copy(state = DccTransferState.EXPIRED, updatedAt = now))
        // Resumes only when the destination is the same file the earlier attempt wrote; any other
        // destination starts at 0.
        val from = if (t.partialUri == destinationUri.toString()) t.bytesTransferred else 0L
        val accepted = t.copy(
            state = DccTransferState.ACCEPTING, destinationUri = destinationUri.toString(), partialUri = destinationUri.toString(),
            bytesTransferred = from, error = null, acceptedAt = now, updatedAt = now,
        )
        dao.update(accepted)
        // The row is written before the receive starts, so observers see ACCEPTING at once.
        scope.launch(Dispatchers.IO) { receive(accepted, destinationUri, from) }
    }

    override suspend fun reject(transferId: Long) = update(transferId) { if (it.state == DccTransferState.OFFERED) it.copy(state = DccTransferState.REJECTED) else it }

    override suspend fun remove(transferId: Long) = update(transferId) { it.copy(state = DccTransferState.REMOVED) }

    override suspend fun sendFile(bufferId: Long, uri: Uri) {
        val buffer = db.bufferDao().observeById(bufferId) ?: return
        val file = AttachmentSource.document(context, uri)
        val listening = ServerSocket(0)
        val ip = localIpv4().address.fold(0L) { n, b -> (n shl 8) or (b.toLong() and 0xFF) }
        val now = System.currentTimeMillis()
        val offer = DccOffer(DccTransferProtocol.SEND, file.name, ip.toString(), DccAddressKind.IPV4_INTEGER, listening.localPort, file.size, null)
        // The offer key is made unique per send from the time and the port, unlike incoming keys,
        // which are built from the offer's fields.
        val t = offer.toEntity(buffer.networkId, null, buffer.name, buffer.name.lowercase(), now).copy(direction = DccDirection.OUTGOING, offerKey = "out:$now:${listening.localPort}")
        val id = dao.insertIgnore(t)
        // If the CTCP cannot be sent, the listening socket is closed and the row is marked FAILED.
        runCatching { ctcp(t, "SEND ${quoted(file.name)} $ip ${listening.localPort} ${file.size ?: 0}") }.onFailure { listening.close(); return update(id) { it.copy(state = DccTransferState.FAILED, error = "not connected") } }
        scope.launch(Dispatchers.IO) {
            try {
                // The peer has as long as an offer lives to connect; a timeout ends as EXPIRED.
                listening.soTimeout = DCC_OFFER_TTL_MS.toInt()
                // The listening socket closes as soon as one peer is accepted, so only one
                // connection is served.
                listening.use { accepted(it) }.use { socket ->
                    update(id) { it.copy(state = DccTransferState.ACTIVE, acceptedAt = System.currentTimeMillis()) }
                    context.contentResolver.openInputStream(uri)!!.use { sendBytes(it, socket.getOutputStream(), id, null) }
                    // After the last byte the write side is closed and the peer's remaining data
                    // is read to end of stream, so completion waits for the peer to close.
                    socket.shutdownOutput()
                    socket.getInputStream().readBytes()
                }
                update(id) { it.copy(state = DccTransferState.COMPLETED, completedAt = System.currentTimeMillis()) }
            } catch (e: Exception) {
                update(id) { it.copy(state = if (e is java.net.SocketTimeoutException) DccTransferState.EXPIRED else DccTransferState.FAILED, error = e.message ?: e.toString()) }
            }
        }
    }

    /**
     * Stores progress as the resume start plus the bytes counted in this run. For example, a start
     * of 4000 and 1000 new bytes store 5000.
     */
    internal suspend fun persistProgress(transferId: Long, bytes: Long) =
        update(transferId) { it.copy(state = DccTransferState.ACTIVE, bytesTransferred = (offsets[transferId] ?: 0L) + bytes) }

    private suspend fun update(id: Long, change: (DccTransferEntity) -> DccTransferEntity) {
        // A missing or REMOVED row is never written again.
        val t = dao.byId(id)?.takeIf { it.state != DccTransferState.REMOVED } ?: return
        dao.update(change(t).copy(updatedAt = System.currentTimeMillis()))
    }

    private suspend fun receive(t: DccTransferEntity, uri: Uri, from: Long) {
        try {
            // With a non-zero start, the sender is first asked to resume and must confirm the same
            // position.
            val start = if (from > 0) resume(t, from) else 0L
            offsets[t.id] = start
            open(t).use { socket ->
                val acks = DataOutputStream(socket.getOutputStream())
                // Opens in append mode ("wa") when resuming, so the bytes already received stay;
                // otherwise it opens with "w".
                context.contentResolver.openOutputStream(uri, if (start > 0) "wa" else "w")!!.use { file ->
                    val counting = object : FilterOutputStream(file) {
                        var total = start
                        override fun write(b: ByteArray, off: Int, len: Int) {
                            out.write(b, off, len)
                            total += len
                            // Each write sends back the running total as a 4-byte big-endian
                            // acknowledgement; toInt keeps only the low 32 bits once the total
                            // passes 4 GiB.
                            acks.writeInt(total.toInt())
                        }
                    }
                    // Only the remaining bytes are expected: the size minus the resume start, or
                    // unknown when the size is unknown.
                    sendBytes(socket.getInputStream(), counting, t.id, t.sizeBytes?.minus(start))
                }
            }
            // Completion is judged from the stored byte count, not from the local total; if the
            // row is gone, receive returns without a final state.
            val got = dao.byId(t.id)?.bytesTransferred ?: return
            if (t.sizeBytes != null && got != t.sizeBytes) throw DccTransferIntegrityException("received $got of ${t.sizeBytes} bytes")
            update(t.id) { it.copy(state = DccTransferState.COMPLETED, partialUri = null, completedAt = System.currentTimeMillis()) }
        } catch (e: Exception) {
            // Any received bytes make the failure PARTIAL, which accept can resume; no bytes make
            // it FAILED.
            update(t.id) { it.copy(state = if (it.bytesTransferred > 0) DccTransferState.PARTIAL else DccTransferState.FAILED, error = e.message ?: e.toString()) }
        } finally {
            offsets.remove(t.id)
        }
    }

    /** Asks the sender to go on from [from] (DCC RESUME) and waits for its ACCEPT. */
    private suspend fun resume(t: DccTransferEntity, from: Long): Long = coroutineScope {
        val client = connections.clientFor(t.networkId) ?: error("not connected")
        // Subscribes before the RESUME goes out, so an ACCEPT that arrives at once is not missed.
        val answer = async(start = CoroutineStart.UNDISPATCHED) {
            client.broadcastEvents.first { it is IrcEvent.Ctcp && it.command.equals("DCC", true) && acceptedResumePosition(it.args, t) != null } as IrcEvent.Ctcp
        }
        ctcp(t, "RESUME ${quoted(t.filename)} ${t.port} $from${t.token?.let { " $it" }.orEmpty()}")
        // No matching ACCEPT within 60 seconds throws, and receive records that as a failure.
        val position = withTimeout(60_000) { answer.await() }.let { acceptedResumePosition(it.args, t)!! }
        check(position == from) { "the sender resumed at $position, not $from" }
        position
    }

    /** Connects to the sender, or for reverse DCC listens and tells the sender where. */
    private suspend fun open(t: DccTransferEntity): Socket {
        // A non-zero port means the sender is listening, and this side connects with a 30-second
        // timeout.
        val socket = if (t.port != 0) {
            Socket().apply { connect(InetSocketAddress(dccHost(t.address, t.addressKind), t.port), 30_000) }
        } else {
            // Reverse DCC: listens on any free port, sends the offer back with this side's address
            // and the token, and waits up to two minutes; the listening socket closes after one
            // connection.
            ServerSocket(0).use { listening ->
                listening.soTimeout = 120_000
                val ip = localIpv4().address.fold(0L) { n, b -> (n shl 8) or (b.toLong() and 0xFF) }
                ctcp(t, "${t.protocol} ${quoted(t.filename)} $ip ${listening.localPort} ${t.sizeBytes ?: 0} ${t.token}")
                accepted(listening)
            }
        }
        return if (t.protocol == DccTransferProtocol.SSEND) trustingTls.createSocket(socket, t.address, t.port, true) else socket
    }

    private suspend fun ctcp(t: DccTransferEntity, body: String) {
        val client = connections.clientFor(t.networkId) ?: error("not connected")
        client.send(IrcMessage("PRIVMSG", listOf(t.peerNick, "\u0001DCC $body\u0001")))
    }

    /**
     * Quotes only names that contain a space.
     */
    private fun quoted(name: String) = if (' ' in name) "\"$name\"" else name

    private fun localIpv4(): Inet4Address = NetworkInterface.getNetworkInterfaces().asSequence().filter { it.isUp && !it.isLoopback }
        .flatMap { it.inetAddresses.asSequence() }.filterIsInstance<Inet4Address>().firstOrNull() ?: Inet4Address.getByName("127.0.0.1") as Inet4Address

    private companion object {
        val ACCEPTABLE = setOf(DccTransferState.OFFERED, DccTransferState.PARTIAL, DccTransferState.FAILED)

        /** SSEND peers present self-made certificates, so the DCC TLS layer encrypts without verifying. */
        val trustingTls: SSLSocketFactory by lazy {
            val trustAll = object : X509TrustManager {
                override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) = Unit
                override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) = Unit
                override fun getAcceptedIssuers(): Array<X509Certificate> = emptyArray()
            }
            SSLContext.getInstance("TLS").apply { init(null, arrayOf(trustAll), null) }.socketFactory
        }
    }
}
