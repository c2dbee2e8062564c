// Part of the stand-in server for tests and the start command (not part of the app): channel commands.
package io.github.renvimex.motd.stubserver

/**
 * Handles JOIN, PART, TOPIC, KICK, INVITE, NAMES and MODE for a session, and most of them first
 * need the session's presence. Channels and nicks are looked up with fold inside that presence's
 * space, and every failure is answered with a numeric. A visible change is built with srv.ev,
 * written to the space's log and then relayed to the channel's members, in that order. Each member
 * maps to a set of status chars such as 'o' and 'v', which the permission checks read.
 */
internal fun Session.joinCmd(m: Msg) {
    val p = pres ?: return noNet("JOIN")
    val a0 = m.p(0) ?: return need("JOIN")
    if (a0 == "0") return p.chans.toList().forEach { srv.part(p, it, "Left all channels") }
    val keys = m.p(1)?.split(',') ?: emptyList()
    a0.split(',').forEachIndexed { i, name ->
        if (!validChan(name)) num("403", name, "No such channel") else srv.join(p, name, keys.getOrNull(i)?.takeIf { it.isNotEmpty() }, this)
    }
}

internal fun Session.partCmd(m: Msg) {
    val p = pres ?: return noNet("PART")
    for (name in (m.p(0) ?: return need("PART")).split(',')) {
        val ch = p.space.chans[fold(name)]
        when {
            ch == null -> num("403", name, "No such channel")
            p !in ch.members -> num("442", name, "You're not on that channel")
            else -> srv.part(p, ch, m.p(1) ?: "")
        }
    }
}

private fun Session.chanOf(p: Presence, name: String?, cmd: String): Channel? {
    if (name == null) { need(cmd); return null }
    return p.space.chans[fold(name)] ?: run { num("403", name, "No such channel"); null }
}

internal fun Session.topic(m: Msg) {
    val p = pres ?: return noNet("TOPIC")
    val ch = chanOf(p, m.p(0), "TOPIC") ?: return
    val st = ch.members[p]
    if (m.params.size < 2) {
        if (st == null && 's' in ch.modes) return num("442", ch.name, "You're not on that channel")
        if (ch.topic.isEmpty()) return num("331", ch.name, "No topic is set")
        num("332", ch.name, ch.topic)
        return num("333", ch.name, ch.topicBy, (ch.topicAt / 1000).toString())
    }
    if (st == null) return num("442", ch.name, "You're not on that channel")
    if ('t' in ch.modes && 'o' !in st) return num("482", ch.name, "You're not channel operator")
    ch.topic = m.p(1)!!.take(390)
    ch.topicBy = p.nick
    ch.topicAt = System.currentTimeMillis()
    val e = srv.ev(p, "TOPIC", listOf(ch.name, ch.topic), true)
    srv.log(p.space, ch.name, e)
    srv.relay(ch, e, null)
}

internal fun Session.kick(m: Msg) {
    val p = pres ?: return noNet("KICK")
    if (m.params.size < 2) return need("KICK")
    val ch = chanOf(p, m.p(0), "KICK") ?: return
    val st = ch.members[p] ?: return num("442", ch.name, "You're not on that channel")
    if ('o' !in st) return num("482", ch.name, "You're not channel operator")
    for (n in m.p(1)!!.split(',')) {
        val q = p.space.users[fold(n)]
        if (q == null || q !in ch.members) { num("441", n, ch.name, "They aren't on that channel"); continue }
        val e = srv.ev(p, "KICK", listOf(ch.name, q.nick, m.p(2) ?: p.nick), true)
        srv.log(p.space, ch.name, e)
        srv.relay(ch, e, null)
        srv.removeMember(ch, q)
    }
}

internal fun Session.invite(m: Msg) {
    val p = pres ?: return noNet("INVITE")
    if (m.params.size < 2) return need("INVITE")
    val q = p.space.users[fold(m.p(0)!!)] ?: return num("401", m.p(0)!!, "No such nick/channel")
    val ch = p.space.chans[fold(m.p(1)!!)]
    if (ch != null) {
        val st = ch.members[p] ?: return num("442", ch.name, "You're not on that channel")
        if ('i' in ch.modes && 'o' !in st) return num("482", ch.name, "You're not channel operator")
        if (q in ch.members) return num("443", q.nick, ch.name, "is already on channel")
        ch.invited += fold(q.nick)
    }
    val name = ch?.name ?: m.p(1)!!
    num("341", q.nick, name)
    val e = srv.ev(p, "INVITE", listOf(q.nick, name), false)
    q.sessions.forEach { it.send(e) }
    ch?.members?.keys?.forEach { x -> if (x !== p && x !== q) x.sessions.forEach { if ("invite-notify" in it.caps) it.send(e) } }
}

internal fun Session.names(ch: Channel) {
    val all = "multi-prefix" in caps
    val uh = "userhost-in-names" in caps
    val items = ch.members.map { (q, st) -> prefixOf(st, all) + if (uh) q.mask else q.nick }
    for (l in chunkJoin(items, 400)) num("353", if ('s' in ch.modes) "@" else "=", ch.name, l)
    num("366", ch.name, "End of /NAMES list")
}

internal fun Session.namesCmd(m: Msg) {
    val p = pres
    val a = m.p(0)
    if (p == null || a == null) return num("366", a ?: "*", "End of /NAMES list")
    for (n in a.split(',')) {
        val ch = p.space.chans[fold(n)]
        if (ch != null && (p in ch.members || 's' !in ch.modes)) names(ch) else num("366", n, "End of /NAMES list")
    }
}

internal fun Session.mode(m: Msg) {
    val t = m.p(0) ?: return need("MODE")
    val p = pres
    if (!isChan(t)) {
        if (p == null || fold(t) != fold(p.nick)) {
            return if (p?.space?.users?.containsKey(fold(t)) == true) num("502", "Can't change mode for other users") else num("401", t, "No such nick/channel")
        }
        val ms = m.p(1) ?: return num("221", "+" + p.modes.joinToString(""))
        var add = true
        var sign = ' '
        val out = StringBuilder()
        // Only the user modes i and B are recognised, and each other letter gets its own 501
        // reply, unlike RFC 2812 servers, which also know user modes such as w and o.
        for (c in ms) when (c) {
            '+' -> add = true
            '-' -> add = false
            'i', 'B' -> if (add == (c !in p.modes)) {
                if (add) p.modes += c else p.modes -= c
                val s = if (add) '+' else '-'
                if (s != sign) { out.append(s); sign = s }
                out.append(c)
            }
            else -> num("501", "Unknown MODE flag")
        }
        if (out.isNotEmpty()) {
            val e = Msg(LinkedHashMap(), p.nick, "MODE", listOf(p.nick, out.toString()), true)
            p.sessions.forEach { it.send(e) }
        }
        return
    }
    p ?: return noNet("MODE")
    val ch = chanOf(p, t, "MODE") ?: return
    val st = ch.members[p]
    if (m.params.size < 2) {
        val args = ArrayList<String>()
        var modes = "+" + ch.modes.joinToString("")
        ch.key?.let { modes += "k"; args += if (st != null) it else "*" }
        if (ch.limit > 0) { modes += "l"; args += ch.limit.toString() }
        send(Msg(LinkedHashMap(), srv.serverName, "324", listOf(nick, ch.name, modes) + args))
        return num("329", ch.name, (ch.created / 1000).toString())
    }
    val isOp = st?.contains('o') == true
    val args = m.params.drop(2)
    var ai = 0
    var add = true
    var sign = ' '
    var denied = false
    val out = StringBuilder()
    val outArgs = ArrayList<String>()
    fun rec(c: Char, arg: String?) {
        val s = if (add) '+' else '-'
        if (s != sign) { out.append(s); sign = s }
        out.append(c)
        arg?.let { outArgs += it }
    }
    fun op(): Boolean {
        if (!isOp && !denied) { denied = true; num("482", ch.name, "You're not channel operator") }
        return isOp
    }
    for (c in m.p(1)!!) when (c) {
        '+' -> add = true
        '-' -> add = false
        'b', 'e', 'I' -> {
            val a = args.getOrNull(ai++)
            val list = ch.lists[c]!!
            if (a == null) {
                val (item, end) = when (c) { 'b' -> "367" to "368"; 'e' -> "348" to "349"; else -> "346" to "347" }
                list.forEach { num(item, ch.name, it.mask, it.by, (it.at / 1000).toString()) }
                num(end, ch.name, "End of channel ${if (c == 'b') "ban" else if (c == 'e') "exception" else "invite"} list")
            } else if (op()) {
                val mk = normMask(a)
                val ex = list.find { fold(it.mask) == fold(mk) }
                if (add && ex == null) { list += ListEntry(mk, p.nick, System.currentTimeMillis()); rec(c, mk) }
                else if (!add && ex != null) { list -= ex; rec(c, ex.mask) }
            }
        }
        'k' -> {
            val a = args.getOrNull(ai++)
            if (op()) {
                if (add && !a.isNullOrEmpty()) { ch.key = a; rec(c, a) }
                else if (!add && ch.key != null) { ch.key = null; rec(c, "*") }
            }
        }
        'l' -> if (add) {
            val a = args.getOrNull(ai++)?.toIntOrNull()
            if (op() && a != null && a > 0) { ch.limit = a; rec(c, a.toString()) }
        } else if (op() && ch.limit > 0) { ch.limit = 0; rec(c, null) }
        'o', 'v' -> {
            val a = args.getOrNull(ai++) ?: continue
            if (!op()) continue
            val q = p.space.users[fold(a)]
            val qs = q?.let { ch.members[it] }
            if (qs == null) num("441", a, ch.name, "They aren't on that channel")
            else if (add != (c in qs)) { if (add) qs += c else qs -= c; rec(c, q.nick) }
        }
        'i', 'm', 'n', 's', 't' -> if (op() && add != (c in ch.modes)) { if (add) ch.modes += c else ch.modes -= c; rec(c, null) }
        else -> num("472", c.toString(), "is unknown mode char to me")
    }
    if (out.isNotEmpty()) {
        val e = srv.ev(p, "MODE", listOf(ch.name, out.toString()) + outArgs, false)
        srv.log(p.space, ch.name, e)
        srv.relay(ch, e, null)
    }
}
