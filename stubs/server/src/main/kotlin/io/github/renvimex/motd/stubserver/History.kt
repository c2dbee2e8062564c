// Part of the stand-in server for tests and the start command (not part of the app): CHATHISTORY, MARKREAD, SEARCH, REDACT.
package io.github.renvimex.motd.stubserver

/**
 * Answers CHATHISTORY, MARKREAD, SEARCH and REDACT from the presence's in-memory logs, where
 * channel logs belong to the space and query logs to the presence's state. A secret (+s) channel's
 * history is hidden from non-members. Results are sent inside a BATCH whose id is tagged onto each
 * message. Without draft/event-playback, only PRIVMSG, NOTICE and TAGMSG entries are replayed.
 */
private val textCmds = setOf("PRIVMSG", "NOTICE", "TAGMSG")

internal inline fun Session.batch(type: String, params: List<String>, body: (String) -> Unit) {
    val id = srv.batchId()
    send(Msg(LinkedHashMap(), srv.serverName, "BATCH", listOf("+$id", type) + params))
    body(id)
    send(Msg(LinkedHashMap(), srv.serverName, "BATCH", listOf("-$id")))
}

private fun Session.logFor(target: String): Log? {
    val p = pres ?: return null
    if (isChan(target)) {
        val ch = p.space.chans[fold(target)]
        if (ch != null && 's' in ch.modes && p !in ch.members) return null
        return p.space.logs[fold(target)] ?: ch?.let { Log(it.name) }
    }
    return p.state.queries[fold(target)] ?: if (validNick(target)) Log(target) else null
}

private fun Session.ownLogs(): List<Log> {
    val p = pres ?: return emptyList()
    return p.chans.mapNotNull { p.space.logs[fold(it.name)] } + p.state.queries.values
}

private fun Session.visible(m: Msg) = m.cmd in textCmds || "draft/event-playback" in caps

internal fun Session.chathistory(m: Msg) {
    val sub = m.p(0)?.uppercase() ?: return fail("CHATHISTORY", "NEED_MORE_PARAMS", "Missing parameters")
    if (sub == "TARGETS") return targets(m)
    if (sub !in setOf("LATEST", "BEFORE", "AFTER", "AROUND", "BETWEEN")) return fail("CHATHISTORY", "INVALID_PARAMS", sub, "Unknown subcommand")
    val n = if (sub == "BETWEEN") 5 else 4
    if (m.params.size < n) return fail("CHATHISTORY", "INVALID_PARAMS", sub, "Missing parameters")
    val target = m.p(1)!!
    val limit = m.p(n - 1)!!.toIntOrNull()?.takeIf { it > 0 }?.coerceAtMost(100)
        ?: return fail("CHATHISTORY", "INVALID_PARAMS", sub, m.p(n - 1)!!, "Invalid limit")
    val log = logFor(target) ?: return fail("CHATHISTORY", "INVALID_TARGET", sub, target, "Invalid target")
    val sels = ArrayList<Long?>()
    for (i in 2 until n - 1) {
        val s = m.p(i)!!
        if (s == "*" && sub == "LATEST") { sels += null; continue }
        val v = when {
            s.startsWith("timestamp=") -> parseTime(s.substring(10))
            s.startsWith("msgid=") -> log.msgs.find { it.tags["msgid"] == s.substring(6) }?.ts ?: return fail("CHATHISTORY", "MESSAGE_ERROR", sub, s, "Unknown msgid")
            else -> null
        } ?: return fail("CHATHISTORY", "INVALID_PARAMS", sub, s, "Invalid message reference")
        sels += v
    }
    val all = log.msgs.filter { visible(it) }
    val a = sels[0]
    val res = when (sub) {
        "LATEST" -> (if (a == null) all else all.filter { it.ts > a }).takeLast(limit)
        "BEFORE" -> all.filter { it.ts < a!! }.takeLast(limit)
        "AFTER" -> all.filter { it.ts > a!! }.take(limit)
        "AROUND" -> all.filter { it.ts < a!! }.takeLast(limit / 2).let { b -> b + all.filter { it.ts >= a!! }.take(limit - b.size) }
        else -> {
            val b = sels[1]!!
            val inner = all.filter { it.ts > minOf(a!!, b) && it.ts < maxOf(a, b) }
            if (a!! <= b) inner.take(limit) else inner.takeLast(limit)
        }
    }
    batch("chathistory", listOf(target)) { id -> res.forEach { send(it.with(mapOf("batch" to id))) } }
}

private fun Session.targets(m: Msg) {
    if (m.params.size < 4) return fail("CHATHISTORY", "INVALID_PARAMS", "TARGETS", "Missing parameters")
    val a = parseTime(m.p(1)!!.removePrefix("timestamp="))
    val b = parseTime(m.p(2)!!.removePrefix("timestamp="))
    val limit = m.p(3)!!.toIntOrNull()?.takeIf { it > 0 }
    if (a == null || b == null || limit == null) return fail("CHATHISTORY", "INVALID_PARAMS", "TARGETS", "Invalid parameters")
    val lo = minOf(a, b)
    val hi = maxOf(a, b)
    val found = ownLogs().mapNotNull { l -> l.msgs.lastOrNull { it.cmd in textCmds && it.ts in lo..hi }?.let { l.name to it.ts } }.sortedBy { it.second }
    val res = if (a <= b) found.take(limit) else found.takeLast(limit)
    batch("draft/chathistory-targets", emptyList()) { id ->
        res.forEach { (n, t) -> send(Msg(linkedMapOf("batch" to id), srv.serverName, "CHATHISTORY", listOf("TARGETS", n, iso(t)))) }
    }
}

internal fun Session.markread(m: Msg) {
    val t = m.p(0) ?: return fail("MARKREAD", "NEED_MORE_PARAMS", "Missing target")
    val p = pres ?: return fail("MARKREAD", "INVALID_PARAMS", t, "No network bound")
    val v = m.p(1) ?: return sendMark(t)
    val ts = (if (v.startsWith("timestamp=")) parseTime(v.substring(10)) else null) ?: return fail("MARKREAD", "INVALID_PARAMS", t, "Invalid timestamp")
    val cur = p.state.markers[fold(t)]
    if (cur != null && ts <= cur) return sendMark(t)
    p.state.markers[fold(t)] = ts
    for (s in p.sessions) if ("draft/read-marker" in s.caps) s.sendMark(t)
    if (this !in p.sessions) sendMark(t)
}

internal fun Session.search(m: Msg) {
    val a = parseAttrs(m.p(0) ?: return fail("SEARCH", "NEED_MORE_PARAMS", "Missing parameters"))
    (a.keys - setOf("in", "text", "from", "after", "before", "limit")).firstOrNull()?.let { return fail("SEARCH", "INVALID_PARAMS", it, "Unknown attribute") }
    fun time(k: String): Long? = a[k]?.let { parseTime(it) ?: -1 }
    val after = time("after")
    val before = time("before")
    if (after == -1L || before == -1L) return fail("SEARCH", "INVALID_PARAMS", "Invalid timestamp")
    val limit = a["limit"]?.let { it.toIntOrNull()?.takeIf { n -> n > 0 } ?: return fail("SEARCH", "INVALID_PARAMS", "limit", "Invalid limit") } ?: 100
    val logs = a["in"]?.let { listOf(logFor(it) ?: return fail("SEARCH", "INVALID_PARAMS", "in", "Invalid target")) } ?: ownLogs()
    val text = a["text"]?.lowercase()
    val from = a["from"]
    val hits = logs.flatMap { it.msgs }.filter {
        (it.cmd == "PRIVMSG" || it.cmd == "NOTICE") && (text == null || it.p(1)?.lowercase()?.contains(text) == true) &&
            (from == null || fold(it.nick) == fold(from)) && (after == null || it.ts > after) && (before == null || it.ts < before)
    }.distinct().sortedBy { it.ts }.takeLast(limit)
    batch("soju.im/search", emptyList()) { id -> hits.forEach { send(it.with(mapOf("batch" to id))) } }
}

internal fun Session.redact(m: Msg) {
    if (m.params.size < 2) return fail("REDACT", "NEED_MORE_PARAMS", "Missing parameters")
    val t = m.p(0)!!
    val id = m.p(1)!!
    val p = pres ?: return fail("REDACT", "INVALID_TARGET", t, "No such target")
    val log = (if (isChan(t)) p.space.logs[fold(t)] else p.state.queries[fold(t)]) ?: return fail("REDACT", "INVALID_TARGET", t, "No such target")
    val msg = log.msgs.find { it.tags["msgid"] == id && it.cmd in textCmds } ?: return fail("REDACT", "UNKNOWN_MSGID", t, id, "Unknown message")
    val ch = if (isChan(t)) p.space.chans[fold(t)] else null
    val mine = fold(msg.nick) == fold(p.nick) || p.account != null && msg.tags["account"] == p.account!!.name
    if (!mine && ch?.members?.get(p)?.contains('o') != true) return fail("REDACT", "REDACT_FORBIDDEN", t, id, "You may not redact this message")
    val e = srv.ev(p, "REDACT", listOfNotNull(ch?.name ?: t, id, m.p(2)), m.p(2) != null)
    val q = if (ch == null) p.space.users[fold(t)] else null
    for (l in listOfNotNull(log, q?.state?.queries?.get(fold(p.nick)))) { l.msgs.remove(msg); l.msgs += e }
    val to = ch?.members?.keys ?: setOfNotNull(p, q)
    for (x in to) for (s in x.sessions) if ((s !== this || "echo-message" in caps) && "draft/message-redaction" in s.caps) s.send(e)
}
