/*
 * Parses and describes DCC offers carried in CTCP. parseDccOffer splits off the verb, a filename
 * that may be quoted, and the address, port, size and token words. It classifies the address form
 * and rejects anything it cannot read. DccOffer then turns a successful parse into an OFFERED
 * incoming transfer row that expires after ten minutes. dccHost turns an integer address into
 * dotted form for connecting, and acceptedResumePosition matches a peer's ACCEPT reply to a
 * transfer.
 */
package io.github.renvimex.motd.dcc

import io.github.renvimex.motd.data.db.DccAddressKind
import io.github.renvimex.motd.data.db.DccDirection
import io.github.renvimex.motd.data.db.DccTransferEntity
import io.github.renvimex.motd.data.db.DccTransferProtocol
import io.github.renvimex.motd.data.db.DccTransferState

/** How long an offer can be accepted. */
internal const val DCC_OFFER_TTL_MS = 10 * 60_000L

/** A CTCP `DCC SEND|SSEND name address port [size] [token]`; port 0 with a token asks this side to listen (reverse DCC). */
internal data class DccOffer(
    val protocol: DccTransferProtocol,
    val filename: String,
    val address: String,
    val addressKind: DccAddressKind,
    val port: Int,
    val size: Long?,
    val token: String?,
) {
    /**
     * Strips any path the sender put in the name, with either separator. For example, "a/b\\c.txt"
     * gives "c.txt", and a name ending in a separator gives "file".
     */
    val displayName get() = filename.substringAfterLast('/').substringAfterLast('\\').ifEmpty { "file" }

    /**
     * Joins the fields with NUL so no field's text can run into its neighbour's. The peer is
     * lowercased, so the same offer from "Nick" and "nick" gives one key.
     */
    fun key(peer: String) = listOf(peer.lowercase(), protocol, filename, address, port, size, token).joinToString("\u0000")

    fun toEntity(networkId: Long, eventId: Long?, peer: String, normalizedPeer: String, now: Long) = DccTransferEntity(
        networkId = networkId, timelineEventId = eventId, offerKey = key(peer), direction = DccDirection.INCOMING, protocol = protocol,
        peerNick = peer, normalizedPeer = normalizedPeer, filename = filename, displayFilename = displayName, address = address,
        addressKind = addressKind, port = port, sizeBytes = size, token = token, state = DccTransferState.OFFERED,
        createdAt = now, expiresAt = now + DCC_OFFER_TTL_MS, updatedAt = now,
    )
}

/** The filename (quoted when it holds spaces) and the words after it. */
private fun splitFilename(rest: String): Pair<String, List<String>>? {
    val text = rest.trim()
    val (name, tail) = if (text.startsWith('"')) {
        // An opening quote with no closing quote rejects the whole offer.
        val end = text.indexOf('"', 1).takeIf { it > 0 } ?: return null
        text.substring(1, end) to text.substring(end + 1)
    } else text.substringBefore(' ') to text.substringAfter(' ', "")
    // An empty name rejects the offer; runs of spaces between words are dropped.
    return name.takeIf { it.isNotEmpty() }?.let { it to tail.split(' ').filter(String::isNotEmpty) }
}

internal fun parseDccOffer(args: String): DccOffer? {
    val protocol = when (args.substringBefore(' ').uppercase()) {
        "SEND" -> DccTransferProtocol.SEND
        "SSEND" -> DccTransferProtocol.SSEND
        else -> return null
    }
    val (name, words) = splitFilename(args.substringAfter(' ', "")) ?: return null
    // Address and port are required; size and token are optional.
    if (words.size < 2) return null
    val address = words[0]
    val kind = when {
        // All digits within 0..4294967295 is the integer form. A longer run of digits falls
        // through and then fails the dotted check.
        address.all(Char::isDigit) && address.toLongOrNull()?.takeIf { it <= 0xFFFFFFFFL } != null -> DccAddressKind.IPV4_INTEGER
        ':' in address -> DccAddressKind.IPV6_LITERAL
        address.split('.').let { p -> p.size == 4 && p.all { it.toIntOrNull() in 0..255 } } -> DccAddressKind.IPV4_DOTTED
        else -> return null
    }
    // Port 0 passes here, but only an offer with a token keeps it.
    val port = words[1].toIntOrNull()?.takeIf { it in 0..65535 } ?: return null
    // The token is the fourth word, so an offer with a token must also carry a size word before
    // it.
    val token = words.getOrNull(3)
    if (port == 0 && token == null) return null
    // A size that is not a non-negative number is kept as unknown (null) rather than rejecting the
    // offer.
    return DccOffer(protocol, name, address, kind, port, words.getOrNull(2)?.toLongOrNull()?.takeIf { it >= 0 }, token)
}

/** The host to connect to for an offer's address. */
internal fun dccHost(address: String, kind: DccAddressKind): String = when (kind) {
    // Reads the 32-bit number big-endian. For example, 3232235777 gives 192.168.1.1.
    DccAddressKind.IPV4_INTEGER -> address.toLong().let { n -> (3 downTo 0).joinToString(".") { ((n shr (it * 8)) and 0xFF).toString() } }
    else -> address
}

/** The position of a `DCC ACCEPT name port position [token]` that answers this transfer's RESUME, or null if it answers another. */
internal fun acceptedResumePosition(args: String, transfer: DccTransferEntity): Long? {
    // The filename is skipped: an ACCEPT matches by port, and for reverse DCC (port 0) by token as
    // well.
    if (!args.substringBefore(' ').equals("ACCEPT", ignoreCase = true)) return null
    val (_, words) = splitFilename(args.substringAfter(' ', "")) ?: return null
    if (words.size < 2 || words[0].toIntOrNull() != transfer.port) return null
    if (transfer.port == 0 && words.getOrNull(2) != transfer.token) return null
    // A position that is not a number yields null, the same as no match.
    return words[1].toLongOrNull()
}
