package io.github.renvimex.motd.invite

import java.net.URI
import java.net.URLDecoder
import java.net.URLEncoder

sealed interface JoinInvite {
    val v: Int
    val host: String
    val port: Int
    val tls: Boolean
    val certSha256: String?
    val networkName: String?
}

private const val INVITE_VERSION_V1 = 1
private const val INVITE_VERSION_V2 = 2
/**
 * Upper bound on the raw link length, checked before the URI is parsed.
 */
private const val MAX_ENCODED_PAYLOAD = 2048
/** Pattern a certificate pin has to match. */
internal val PIN_PATTERN = Regex("[0-9a-f]{64}")
/**
 * A v1 channel must start with one of these, and a v2 nick must not.
 */
internal val CHANNEL_PREFIXES = setOf('#', '&', '+', '!')
private const val FALLBACK_URL = "https://releases.example/motd/latest"

/** An invite to join a channel; the key, when present, lets the receiver into a keyed channel. */
data class JoinInviteV1(
    override val host: String,
    override val port: Int,
    override val tls: Boolean,
    val channel: String,
    val key: String? = null,
    override val certSha256: String? = null,
    override val networkName: String? = null,
) : JoinInvite {
    /**
     * Computed rather than a constructor property, so equals, copy and toString leave it out.
     */
    override val v: Int get() = INVITE_VERSION_V1
}

/** A contact invite: the receiver opens a conversation with [nick]. */
data class JoinInviteV2(
    override val host: String,
    override val port: Int,
    override val tls: Boolean,
    val nick: String,
    override val certSha256: String? = null,
    override val networkName: String? = null,
) : JoinInvite {
    override val v: Int get() = INVITE_VERSION_V2
}

/** Links of the form `motd://invite?v=1&host=…&port=…&tls=1&channel=…[&key=…][&pin=…][&name=…]`. */
object JoinInviteCodec {
    fun parse(link: String): JoinInvite {
        if (link.length > MAX_ENCODED_PAYLOAD) invalid("invite link too long")
        // A malformed link becomes an invite error instead of a URISyntaxException escaping.
        val uri = runCatching { URI(link.trim()) }.getOrElse { invalid("not a link") }
        // The comparison ignores case, and a null scheme or host compares unequal, so a link
        // without them is rejected.
        if (!uri.scheme.equals("motd", true) || !uri.host.equals("invite", true)) invalid("not a motd invite")
        // Splitting the raw query before decoding keeps escaped separators intact: host=a%26b
        // decodes to "a&b". A name without '=' gets an empty value, and a repeated name keeps its
        // last value.
        val params = uri.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            val (name, value) = it.split('=', limit = 2).let { p -> p[0] to p.getOrElse(1) { "" } }
            name to runCatching { URLDecoder.decode(value, "UTF-8") }.getOrElse { invalid("bad escape in $name") }
        }
        // An empty value counts as absent, and whitespace, commas or the BEL character make the
        // value invalid.
        fun token(name: String): String? = params[name]?.takeIf { it.isNotEmpty() }?.also {
            if (it.any { c -> c.isWhitespace() || c == ',' || c == '\u0007' }) invalid("bad $name")
        }
        val host = token("host")?.takeUnless { '/' in it } ?: invalid("missing host")
        // port=0 or port=70000 fails the range check, and port=abc fails toIntOrNull.
        val port = params["port"]?.toIntOrNull()?.takeIf { it in 1..65535 } ?: invalid("bad port")
        // Only exactly "1" or "0" is accepted; a missing tls is an error, not false.
        val tls = when (params["tls"]) { "1" -> true; "0" -> false; else -> invalid("bad tls") }
        // The pin is lowercased first, so uppercase hex is accepted and stored in lowercase, while
        // an empty pin= fails the pattern.
        val pin = params["pin"]?.lowercase()?.also { if (!PIN_PATTERN.matches(it)) invalid("bad pin") }
        // A blank name becomes null, and unlike token values the name may contain spaces.
        val name = params["name"]?.trim()?.takeIf { it.isNotEmpty() }
        // The shared fields are checked before the version, so a bad port is reported even when
        // the version is unknown.
        return when (params["v"]?.toIntOrNull()) {
            // A channel needs a prefix plus at least one more character: "#" fails and "#motd"
            // passes.
            INVITE_VERSION_V1 -> JoinInviteV1(
                host, port, tls,
                channel = token("channel")?.takeIf { it.first() in CHANNEL_PREFIXES && it.length > 1 } ?: invalid("bad channel"),
                key = token("key"),
                certSha256 = pin,
                networkName = name,
            )
            // token never returns an empty string, so first() cannot throw here.
            INVITE_VERSION_V2 -> JoinInviteV2(
                host, port, tls,
                nick = token("nick")?.takeUnless { it.first() in CHANNEL_PREFIXES } ?: invalid("bad nick"),
                certSha256 = pin,
                networkName = name,
            )
            else -> invalid("unknown invite version")
        }
    }

    /**
     * Fields are written in a fixed order, and key, pin and name are dropped when null.
     */
    fun encode(invite: JoinInvite): String {
        val params = listOf("v" to invite.v.toString(), "host" to invite.host, "port" to invite.port.toString(),
            "tls" to if (invite.tls) "1" else "0") + when (invite) {
            is JoinInviteV1 -> listOf("channel" to invite.channel, "key" to invite.key)
            is JoinInviteV2 -> listOf("nick" to invite.nick)
        } + listOf("pin" to invite.certSha256, "name" to invite.networkName)
        // URLEncoder writes spaces as '+'. Switching them to %20 is harmless because a literal '+'
        // is already %2B, and URLDecoder reads both forms back as a space.
        val link = params.filter { it.second != null }
            .joinToString("&", prefix = "motd://invite?") { (k, v) -> "$k=" + URLEncoder.encode(v, "UTF-8").replace("+", "%20") }
        // Parsing the result checks the invite's fields and the length limit.
        return link.also { parse(it) }
    }

    /**
     * The Nothing return type lets invalid(...) stand after ?: and in when branches.
     */
    private fun invalid(message: String): Nothing = throw InvalidJoinInviteException(message)
}
