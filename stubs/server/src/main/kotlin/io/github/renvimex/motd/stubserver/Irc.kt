// Part of the stand-in server for tests and the start command (not part of the app): IRC lines, tags, casemapping.
package io.github.renvimex.motd.stubserver

import java.security.MessageDigest
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Base64
import kotlin.concurrent.thread

class Msg(
    val tags: MutableMap<String, String>,
    val prefix: String?,
    val cmd: String,
    val params: List<String>,
    val trailing: Boolean = false,
) {
    var ts = 0L
    val nick: String get() = prefix?.substringBefore('!') ?: ""
    fun p(i: Int): String? = params.getOrNull(i)
    fun with(extra: Map<String, String>) = Msg(LinkedHashMap(tags).apply { putAll(extra) }, prefix, cmd, params, trailing).also { it.ts = ts }

    fun render(): String = buildString {
        if (tags.isNotEmpty()) {
            append('@')
            tags.entries.joinTo(this, ";") { (k, v) -> if (v.isEmpty()) k else "$k=${escapeTag(v)}" }
            append(' ')
        }
        if (prefix != null) append(':').append(prefix).append(' ')
        append(cmd)
        params.forEachIndexed { i, s ->
            append(' ')
            if (i == params.lastIndex && (trailing || s.isEmpty() || s.startsWith(':') || ' ' in s)) append(':')
            append(s)
        }
    }

    companion object {
        fun parse(raw: String): Msg? {
            var s = raw.trimEnd('\r', '\n').trimStart(' ')
            val tags = LinkedHashMap<String, String>()
            if (s.startsWith('@')) {
                val sp = s.indexOf(' ').takeIf { it > 0 } ?: return null
                for (t in s.substring(1, sp).split(';')) if (t.isNotEmpty()) tags[t.substringBefore('=')] = unescapeTag(t.substringAfter('=', ""))
                s = s.substring(sp + 1).trimStart(' ')
            }
            var prefix: String? = null
            if (s.startsWith(':')) {
                val sp = s.indexOf(' ').takeIf { it > 0 } ?: return null
                prefix = s.substring(1, sp)
                s = s.substring(sp + 1).trimStart(' ')
            }
            val params = ArrayList<String>()
            var trailing = false
            while (s.isNotEmpty()) {
                if (s.startsWith(':') && params.isNotEmpty()) { params += s.substring(1); trailing = true; break }
                val sp = s.indexOf(' ')
                if (sp < 0) { params += s; break }
                params += s.substring(0, sp)
                s = s.substring(sp + 1).trimStart(' ')
            }
            if (params.isEmpty()) return null
            return Msg(tags, prefix, params.removeAt(0).uppercase(), params, trailing)
        }
    }
}

internal fun escapeTag(v: String) = buildString {
    for (c in v) when (c) {
        ';' -> append("\\:"); ' ' -> append("\\s"); '\\' -> append("\\\\"); '\r' -> append("\\r"); '\n' -> append("\\n")
        else -> append(c)
    }
}

internal fun unescapeTag(v: String) = buildString {
    var i = 0
    while (i < v.length) {
        val c = v[i++]
        if (c != '\\') { append(c); continue }
        if (i == v.length) break
        when (val n = v[i++]) { ':' -> append(';'); 's' -> append(' '); 'r' -> append('\r'); 'n' -> append('\n'); else -> append(n) }
    }
}

internal fun parseAttrs(s: String): LinkedHashMap<String, String> {
    val m = LinkedHashMap<String, String>()
    for (kv in s.split(';')) if (kv.isNotEmpty()) m[kv.substringBefore('=')] = unescapeTag(kv.substringAfter('=', ""))
    return m
}

internal fun formatAttrs(m: Map<String, String>) = m.entries.joinToString(";") { (k, v) -> if (v.isEmpty()) k else "$k=${escapeTag(v)}" }

internal fun fold(s: String): String {
    val c = s.toCharArray()
    for (i in c.indices) c[i] = when (val ch = c[i]) { in 'A'..'Z' -> ch + 32; '[' -> '{'; ']' -> '}'; '\\' -> '|'; '~' -> '^'; else -> ch }
    return String(c)
}

internal fun glob(pattern: String, text: String): Boolean {
    val p = fold(pattern); val t = fold(text)
    var pi = 0; var ti = 0; var star = -1; var mark = 0
    while (ti < t.length) {
        when {
            pi < p.length && (p[pi] == '?' || p[pi] == t[ti]) -> { pi++; ti++ }
            pi < p.length && p[pi] == '*' -> { star = pi++; mark = ti }
            star >= 0 -> { pi = star + 1; ti = ++mark }
            else -> return false
        }
    }
    while (pi < p.length && p[pi] == '*') pi++
    return pi == p.length
}

internal fun normMask(m: String) = when {
    '!' !in m && '@' !in m -> "$m!*@*"
    '!' !in m -> "*!$m"
    '@' !in m -> "$m@*"
    else -> m
}

private val nickRe = Regex("[A-Za-z\\[\\]\\\\`_^{|}][A-Za-z0-9\\[\\]\\\\`_^{|}-]{0,31}")
internal fun validNick(n: String) = nickRe.matches(n)
internal fun isChan(s: String) = s.isNotEmpty() && (s[0] == '#' || s[0] == '&')
internal fun validChan(s: String) = isChan(s) && s.length in 2..64 && s.none { it == ' ' || it == ',' || it.code < 32 }
internal fun isService(n: String) = fold(n).let { it == "nickserv" || it == "bouncerserv" }

internal fun mentions(text: String, nick: String): Boolean {
    val t = fold(text); val n = fold(nick)
    fun word(c: Char) = c.isLetterOrDigit() || c in "-_[]{}\\|`^"
    var i = t.indexOf(n)
    while (i >= 0 && n.isNotEmpty()) {
        if ((i == 0 || !word(t[i - 1])) && (i + n.length >= t.length || !word(t[i + n.length]))) return true
        i = t.indexOf(n, i + 1)
    }
    return false
}

internal fun chunkJoin(items: List<String>, max: Int, sep: String = " "): List<String> {
    val out = ArrayList<String>(); val cur = StringBuilder()
    for (it in items) {
        if (cur.isNotEmpty() && cur.length + sep.length + it.length > max) { out += cur.toString(); cur.setLength(0) }
        if (cur.isNotEmpty()) cur.append(sep)
        cur.append(it)
    }
    if (cur.isNotEmpty()) out += cur.toString()
    return out
}

private val isoFmt = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC)
internal fun iso(ms: Long): String = isoFmt.format(Instant.ofEpochMilli(ms))
internal fun parseTime(s: String): Long? = runCatching { Instant.parse(s).toEpochMilli() }.getOrNull()

internal object Clock {
    private var last = 0L
    @Synchronized fun next(): Long = maxOf(System.currentTimeMillis(), last + 1).also { last = it }
}

internal fun b64u(b: ByteArray): String = Base64.getUrlEncoder().withoutPadding().encodeToString(b)
internal fun unb64u(s: String): ByteArray = Base64.getUrlDecoder().decode(s.trimEnd('=').replace('+', '-').replace('/', '_'))
internal fun hex(b: ByteArray) = b.joinToString("") { "%02x".format(it) }
internal fun sha256(b: ByteArray): ByteArray = MessageDigest.getInstance("SHA-256").digest(b)
internal fun daemon(name: String, f: () -> Unit) = thread(isDaemon = true, name = name, block = f)
