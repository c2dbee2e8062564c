// Part of the stand-in server for tests and the start command (not part of the app): WHO/WHOX, WHOIS, LIST, MONITOR.
package io.github.renvimex.motd.stubserver

internal fun Session.who(m: Msg) {
    val mask = m.p(0) ?: "*"
    val opt = m.p(1)?.takeIf { it.startsWith('%') }
    val fields = opt?.substring(1)?.substringBefore(',') ?: ""
    val token = opt?.substringAfter(',', "0") ?: ""
    val p = pres
    val rows = ArrayList<Pair<Presence, Channel?>>()
    if (p != null) {
        if (isChan(mask)) {
            val ch = p.space.chans[fold(mask)]
            if (ch != null && (p in ch.members || 's' !in ch.modes)) ch.members.keys.forEach { rows += it to ch }
        } else {
            val seen = srv.peers(p) + p
            for (q in p.space.users.values.sortedBy { fold(it.nick) }) {
                val hit = mask == "*" || mask == "0" || glob(mask, q.nick) || glob(mask, q.mask)
                if (hit && ('i' !in q.modes || q in seen || fold(mask) == fold(q.nick))) rows += q to null
            }
        }
    }
    val now = System.currentTimeMillis()
    for ((q, ch) in rows) {
        val flags = (if (q.away != null) "G" else "H") + (if ('B' in q.modes) "B" else "") + prefixOf(ch?.members?.get(q), "multi-prefix" in caps)
        if (opt == null) {
            num("352", ch?.name ?: "*", q.user, q.host, srv.serverName, q.nick, flags, "0 ${q.real}")
            continue
        }
        val out = ArrayList<String>()
        for (f in "tcuihsnfdlaor") if (f in fields) out += when (f) {
            't' -> token; 'c' -> ch?.name ?: "*"; 'u' -> q.user; 'i' -> "127.0.0.1"; 'h' -> q.host; 's' -> srv.serverName
            'n' -> q.nick; 'f' -> flags; 'd' -> "0"; 'l' -> ((now - q.active) / 1000).toString(); 'a' -> q.account?.name ?: "0"
            'o' -> "n/a"; else -> q.real
        }
        send(Msg(LinkedHashMap(), srv.serverName, "354", listOf(nick) + out, 'r' in fields))
    }
    num("315", mask, "End of WHO list")
}

internal fun Session.whois(m: Msg) {
    val arg = (if (m.params.size >= 2) m.p(1) else m.p(0)) ?: return num("431", "No nickname given")
    val p = pres
    for (n in arg.split(',')) {
        val q = p?.space?.users?.get(fold(n))
        if (q == null) { num("401", n, "No such nick/channel"); num("318", n, "End of /WHOIS list"); continue }
        num("311", q.nick, q.user, q.host, "*", q.real)
        val chans = q.chans.filter { 's' !in it.modes || p in it.members }.map { prefixOf(it.members[q], "multi-prefix" in caps) + it.name }
        if (chans.isNotEmpty()) num("319", q.nick, chans.joinToString(" "))
        // The server info is fixed text here, not the description of a configured server.
        num("312", q.nick, srv.serverName, "Stand-in IRC server")
        q.away?.let { num("301", q.nick, it) }
        q.account?.let { num("330", q.nick, it.name, "is logged in as") }
        if ('B' in q.modes) num("335", q.nick, "is a bot")
        num("317", q.nick, ((System.currentTimeMillis() - q.active) / 1000).toString(), (q.signon / 1000).toString(), "seconds idle, signon time")
        num("318", q.nick, "End of /WHOIS list")
    }
}

internal fun Session.list(m: Msg) {
    num("321", "Channel", "Users  Name")
    val p = pres
    val filters = m.p(0)?.split(',')?.filter { it.isNotEmpty() } ?: emptyList()
    val masks = filters.filter { it[0] != '>' && it[0] != '<' }
    if (p != null) for (ch in p.space.chans.values.sortedBy { fold(it.name) }) {
        if ('s' in ch.modes && p !in ch.members) continue
        val n = ch.members.size
        if (filters.any { it[0] == '>' && n <= (it.substring(1).toIntOrNull() ?: 0) || it[0] == '<' && n >= (it.substring(1).toIntOrNull() ?: Int.MAX_VALUE) }) continue
        if (masks.isNotEmpty() && masks.none { glob(it, ch.name) }) continue
        num("322", ch.name, n.toString(), ch.topic)
    }
    num("323", "End of /LIST")
}

internal fun Session.monitorCmd(m: Msg) {
    val targets = m.p(1)?.split(',')?.filter { it.isNotEmpty() } ?: emptyList()
    when (m.p(0)?.uppercase() ?: return need("MONITOR")) {
        "+" -> {
            val added = ArrayList<String>()
            for ((i, t) in targets.withIndex()) {
                if (monitor.size >= 100 && fold(t) !in monitor) { num("734", "100", targets.drop(i).joinToString(","), "Monitor list is full"); break }
                monitor[fold(t)] = t
                added += t
            }
            monStatus(added)
        }
        "-" -> targets.forEach { monitor.remove(fold(it)) }
        "C" -> monitor.clear()
        "L" -> { chunkJoin(monitor.values.toList(), 400, ",").forEach { num("732", it) }; num("733", "End of MONITOR list") }
        "S" -> monStatus(monitor.values.toList())
        else -> num("421", "MONITOR", "Unknown MONITOR subcommand")
    }
}

private fun Session.monStatus(names: List<String>) {
    val users = pres?.space?.users
    val (on, off) = names.partition { users?.containsKey(fold(it)) == true }
    if (on.isNotEmpty()) chunkJoin(on.map { users!![fold(it)]!!.mask }, 400, ",").forEach { num("730", it) }
    if (off.isNotEmpty()) chunkJoin(off, 400, ",").forEach { num("731", it) }
}
