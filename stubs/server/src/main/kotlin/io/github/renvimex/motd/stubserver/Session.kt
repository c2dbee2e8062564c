// Part of the stand-in server for tests and the start command (not part of the app): one client connection.
package io.github.renvimex.motd.stubserver

internal const val VERSION = "stand-in-1"

internal class Session(val srv: StandInServer, val conn: Conn) {
    val caps = HashSet<String>()
    private var negotiating = false
    private var capVersion = 0
    var reqNick: String? = null
    private var reqUser: String? = null
    private var reqReal = ""
    private var pass: String? = null
    var registered = false
    var account: Account? = null
    var net: BNet? = null
    var own: Presence? = null
    var bindId: String? = null
    var bindName: String? = null
    val monitor = LinkedHashMap<String, String>()
    val metaSubs = HashSet<String>()
    private var capture: MutableList<Msg>? = null
    var saslMech: String? = null
    val saslBuf = StringBuilder()
    private var lastRead = System.currentTimeMillis()
    private var pinged = false
    var closed = false

    val pres: Presence? get() = net?.pres ?: own
    val nick: String get() = pres?.nick ?: reqNick ?: "*"
    fun selfMask() = pres?.mask ?: "$nick!${reqUser ?: "*"}@127.0.0.1"

    fun onLine(line: String) = synchronized(srv) {
        if (closed) return
        lastRead = System.currentTimeMillis()
        pinged = false
        pres?.active = lastRead
        val m = Msg.parse(line) ?: return
        val label = m.tags["label"]?.takeIf { "labeled-response" in caps && m.cmd != "QUIT" }
        if (label == null) return dispatchSafe(m)
        val out = ArrayList<Msg>()
        capture = out
        try { dispatchSafe(m) } finally { capture = null }
        val none = LinkedHashMap<String, String>()
        when (out.size) {
            0 -> emit(Msg(linkedMapOf("label" to label), srv.serverName, "ACK", emptyList()))
            1 -> emit(out[0].also { it.tags["label"] = label })
            else -> {
                val id = srv.batchId()
                emit(Msg(linkedMapOf("label" to label), srv.serverName, "BATCH", listOf("+$id", "labeled-response")))
                for (o in out) { if ("batch" !in o.tags) o.tags["batch"] = id; emit(o) }
                emit(Msg(none, srv.serverName, "BATCH", listOf("-$id")))
            }
        }
    }

    private fun emit(m: Msg) = conn.send(m.render())

    private fun dispatchSafe(m: Msg) {
        try { dispatch(m) } catch (e: Exception) {
            System.err.println("[stand-in] error on ${m.render()}: $e")
            e.printStackTrace()
            num("400", m.cmd, "Internal error")
        }
    }

    fun send(m: Msg) {
        if (closed) return
        if (m.cmd == "TAGMSG" && "message-tags" !in caps || m.cmd == "BATCH" && "batch" !in caps) return
        val mt = "message-tags" in caps
        val t = LinkedHashMap<String, String>()
        for ((k, v) in m.tags) {
            val keep = when (k) { "time" -> "server-time" in caps; "account" -> "account-tag" in caps; "batch" -> "batch" in caps; "label" -> true; else -> mt }
            if (keep) t[k] = v
        }
        val short = m.cmd == "JOIN" && m.params.size == 3 && "extended-join" !in caps
        val o = Msg(t, m.prefix, m.cmd, if (short) m.params.subList(0, 1) else m.params, m.trailing && !short)
        capture?.add(o) ?: conn.send(o.render())
    }

    fun srvMsg(cmd: String, vararg p: String, trailing: Boolean = false) = send(Msg(LinkedHashMap(), srv.serverName, cmd, p.toList(), trailing))
    fun num(code: String, vararg p: String) = send(Msg(LinkedHashMap(), srv.serverName, code, listOf(nick) + p, true))
    fun fail(cmd: String, code: String, vararg p: String) = send(Msg(LinkedHashMap(), srv.serverName, "FAIL", listOf(cmd, code) + p, true))
    fun need(cmd: String) = num("461", cmd, "Not enough parameters")
    fun noNet(cmd: String) = num("421", cmd, "Not available on the bouncer control connection; bind to a network")

    fun close(reason: String) {
        if (closed) return
        capture?.let { c -> c.forEach(::emit); c.clear() }
        capture = null
        send(Msg(LinkedHashMap(), null, "ERROR", listOf("Closing link: $reason"), true))
        closed = true
        srv.sessions -= this
        pres?.sessions?.remove(this)
        own?.let { srv.quit(it, reason) }
        own = null
        conn.close()
    }

    fun tick(now: Long) {
        val idle = now - lastRead
        if (idle >= srv.dropAfterMillis) close("Ping timeout: ${idle / 1000} seconds")
        else if (idle >= srv.pingAfterMillis && !pinged) { pinged = true; srvMsg("PING", srv.serverName) }
    }

    fun capChanged(name: String, on: Boolean) {
        if ("cap-notify" !in caps) return
        if (on) srvMsg("CAP", nick, "NEW", srv.capList(this).entries.first { it.key == name }.let { if (capVersion >= 302 && it.value != null) "$name=${it.value}" else name }, trailing = true)
        else { caps -= name; srvMsg("CAP", nick, "DEL", name, trailing = true) }
    }

    private fun dispatch(m: Msg) {
        when (m.cmd) {
            "CAP" -> cap(m)
            "NICK" -> nickCmd(m)
            "USER" -> if (registered) num("462", "You may not reregister") else if (m.params.size < 4) need("USER") else {
                reqUser = m.p(0); reqReal = m.p(3)!!; tryRegister()
            }
            "PASS" -> if (registered) num("462", "You may not reregister") else pass = m.p(0)
            "PING" -> srvMsg("PONG", srv.serverName, m.p(0) ?: "", trailing = true)
            "PONG" -> {}
            "QUIT" -> close("Quit: ${m.p(0) ?: ""}")
            "AUTHENTICATE" -> authenticate(m)
            "REGISTER" -> register(m)
            "VERIFY" -> verify(m)
            "BOUNCER" -> bouncer(m)
            else -> if (!registered) num("451", "You have not registered") else command(m)
        }
    }

    private fun command(m: Msg) {
        when (val c = m.cmd) {
            "JOIN" -> joinCmd(m)
            "PART" -> partCmd(m)
            "PRIVMSG", "NOTICE", "TAGMSG" -> message(m)
            "TOPIC" -> topic(m)
            "KICK" -> kick(m)
            "INVITE" -> invite(m)
            "MODE" -> mode(m)
            "NAMES" -> namesCmd(m)
            "WHO" -> who(m)
            "WHOIS" -> whois(m)
            "LIST" -> list(m)
            "AWAY" -> away(m)
            "MONITOR" -> monitorCmd(m)
            "ISON" -> num("303", m.params.flatMap { it.split(' ') }.filter { it.isNotEmpty() }.mapNotNull { pres?.space?.users?.get(fold(it))?.nick }.joinToString(" "))
            "USERHOST" -> num("302", m.params.take(5).mapNotNull { pres?.space?.users?.get(fold(it)) }
                .joinToString(" ") { "${it.nick}=${if (it.away != null) '-' else '+'}${it.user}@${it.host}" })
            "SETNAME" -> setname(m)
            "MOTD" -> motd()
            "CHATHISTORY" -> chathistory(m)
            "MARKREAD" -> markread(m)
            "SEARCH" -> search(m)
            "REDACT" -> redact(m)
            "WEBPUSH" -> webpush(m)
            "METADATA" -> metadata(m)
            else -> num("421", c, "Unknown command")
        }
    }

    /**
     * draft/metadata-2 for the caller's own keys: `METADATA * SET key [value]` (no value unsets), told to the sessions on the same
     * network that subscribed to the key with `METADATA * SUB key…`.
     */
    private fun metadata(m: Msg) {
        val p = pres ?: return
        // SUB takes every key as given. There is no key validation and no subscription limit, and
        // one 770 line lists all the keys at once. Other draft subcommands, such as GET, LIST,
        // CLEAR and UNSUB, fall through to the INVALID_PARAMS failure below.
        if (m.p(0) == "*" && m.p(1).equals("SUB", true)) {
            val keys = m.params.drop(2)
            metaSubs += keys
            return num("770", *keys.toTypedArray())
        }
        val ch = m.p(0)?.takeIf { isChan(it) && m.p(1).equals("SET", true) && m.p(2) != null }?.let { p.space.chans[fold(it)] }
        if (ch != null) {
            // A channel's keys are set by its operators.
            val (key, value) = m.p(2)!! to m.p(3)
            if ('o' !in ch.members[p].orEmpty()) return fail("METADATA", "KEY_NO_PERMISSION", ch.name, key, "You are not a channel operator")
            synchronized(srv) { if (value == null) ch.metadata.remove(key) else ch.metadata[key] = value }
            return if (value == null) num("766", ch.name, key, "key not set") else num("761", ch.name, key, "*", value)
        }
        val key = m.p(2)?.takeIf { (m.p(0) == "*" || m.p(0).equals(nick, true)) && m.p(1).equals("SET", true) }
            ?: return fail("METADATA", "INVALID_PARAMS", "Only SET and SUB on * and SET on a channel are served")
        val value = m.p(3)
        synchronized(srv) { if (value == null) p.metadata.remove(key) else p.metadata[key] = value }
        if (value == null) num("766", "*", key, "key not set") else num("761", "*", key, "*", value)
        for (q in p.space.users.values) if (q !== p) for (s in q.sessions) if (key in s.metaSubs) {
            s.send(Msg(LinkedHashMap(), srv.serverName, "METADATA", listOfNotNull(p.nick, key, "*", value), value != null))
        }
    }

    private fun cap(m: Msg) {
        when (m.p(0)?.uppercase()) {
            "LS" -> {
                if (!registered) negotiating = true
                val v = m.p(1)?.toIntOrNull() ?: 0
                if (v >= 302) { capVersion = maxOf(capVersion, v); caps += "cap-notify" }
                val items = srv.capList(this).map { (k, value) -> if (capVersion >= 302 && value != null) "$k=$value" else k }
                val lines = if (capVersion >= 302) chunkJoin(items, 400) else listOf(items.joinToString(" "))
                lines.forEachIndexed { i, l ->
                    if (i < lines.lastIndex && capVersion >= 302) srvMsg("CAP", nick, "LS", "*", l, trailing = true) else srvMsg("CAP", nick, "LS", l, trailing = true)
                }
            }
            "LIST" -> srvMsg("CAP", nick, "LIST", caps.sorted().joinToString(" "), trailing = true)
            "REQ" -> {
                if (!registered) negotiating = true
                val req = (m.p(1) ?: "").split(' ').filter { it.isNotEmpty() }
                val avail = srv.capList(this).keys
                if (req.isNotEmpty() && req.all { it.removePrefix("-") in avail }) {
                    for (r in req) if (r.startsWith("-")) caps -= r.substring(1) else caps += r
                    srvMsg("CAP", nick, "ACK", req.joinToString(" "), trailing = true)
                } else srvMsg("CAP", nick, "NAK", m.p(1) ?: "", trailing = true)
            }
            "END" -> { negotiating = false; tryRegister() }
            else -> num("410", m.p(0) ?: "", "Invalid CAP command")
        }
    }

    private fun nickCmd(m: Msg) {
        val n = m.p(0)?.takeIf { it.isNotEmpty() } ?: return num("431", "No nickname given")
        if (!validNick(n) || isService(n)) return num("432", n, "Erroneous nickname")
        if (!registered) { reqNick = n; return tryRegister() }
        val p = pres ?: run {
            val old = nick
            reqNick = n
            return send(Msg(LinkedHashMap(), old, "NICK", listOf(n), true))
        }
        if (n == p.nick) return
        val o = p.space.users[fold(n)]
        if (o != null && o !== p) return num("433", n, "Nickname is already in use")
        srv.changeNick(p, n)
    }

    private fun passLogin(): Boolean {
        val p = pass!!
        val (id, pw) = if (':' in p) p.substringBefore(':') to p.substringAfter(':') else (reqUser ?: "") to p
        val a = srv.check(id.substringBefore('/').substringBefore('@'), pw) ?: return false
        if ('/' in id) bindName = id.substringAfter('/').substringBefore('@')
        account = a
        return true
    }

    private fun tryRegister() {
        val n = reqNick
        if (registered || negotiating || n == null || reqUser == null) return
        if (account == null && pass != null && !passLogin()) { num("464", "Password incorrect"); return close("Bad password") }
        val a = account
        if (a == null) {
            val sp = srv.public
            if (sp.users.containsKey(fold(n))) { num("433", n, "Nickname is already in use"); reqNick = null; return }
            own = Presence(sp, n, reqUser!!, "127.0.0.1", reqReal, UserState()).also { sp.users[fold(n)] = it; it.sessions += this }
            srv.monNotify(sp, n, own)
        } else {
            srv.ensureDefault(a, n, reqReal)
            val bn = bindId?.let { a.nets[it] } ?: bindName?.let { b -> a.nets.values.find { fold(it.name) == fold(b) } }
            if (bindName != null && bn == null) { fail("BOUNCER", "INVALID_NETID", "BIND", bindName!!, "Unknown network"); return close("Unknown network") }
            if (bn != null || "soju.im/bouncer-networks" !in caps) {
                net = bn ?: a.nets.values.firstOrNull()
                net?.let { srv.attach(it) }?.let { if (this !in it.sessions) it.sessions += this }
            }
        }
        registered = true
        welcome()
    }

    private fun welcome() {
        val netName = when { net != null -> net!!.name; own != null -> srv.serverName; else -> null }
        num("001", "Welcome to the ${netName ?: srv.serverName} IRC network, $nick")
        num("002", "Your host is ${srv.serverName}, running version $VERSION")
        num("003", "This server was created ${iso(srv.started)}")
        // The user and channel modes in 004 and the 005 tokens below are fixed lists here, not
        // derived from any configuration.
        send(Msg(LinkedHashMap(), srv.serverName, "004", listOf(nick, srv.serverName, VERSION, "iB", "beIiklmnostv", "beIklov")))
        val t = mutableListOf("BOT=B", "CASEMAPPING=rfc1459", "CHANMODES=beI,k,l,imnst", "CHANNELLEN=64", "CHANTYPES=#&",
            "CHATHISTORY=100", "CLIENTTAGDENY=*,-draft/react,-draft/unreact,-draft/reply,-typing", "ELIST=MU", "EXCEPTS", "INVEX", "LINELEN=512",
            "MONITOR=100", "MSGREFTYPES=msgid,timestamp", "NICKLEN=32", "PREFIX=(ov)@+", "TOPICLEN=390", "UTF8ONLY",
            "VAPID=${srv.vapid.pub}", "WHOX", "soju.im/FILEHOST=http://127.0.0.1:${srv.httpPort}/upload")
        netName?.let { t += "NETWORK=" + it.replace(" ", "\\x20") }
        net?.let { t += "BOUNCER_NETID=${it.id}" }
        t.chunked(12).forEach { num("005", *(it + "are supported by this server").toTypedArray()) }
        motd()
        val p = pres ?: return
        if (p.modes.isNotEmpty()) num("221", "+" + p.modes.joinToString(""))
        for (ch in p.chans) if (!srv.detached(p, ch)) burst(ch, true)
    }

    private fun motd() {
        // The MOTD is always these three fixed lines. No MOTD file is read, and 422 (no MOTD) is
        // never sent.
        num("375", "- ${srv.serverName} Message of the day -")
        num("372", "- Stand-in IRC server for tests")
        num("376", "End of /MOTD command")
    }

    /** What a client gets on a channel it is (re)attached to: JOIN, topic, names and read marker. */
    fun burst(ch: Channel, join: Boolean) {
        val p = pres ?: return
        if (join) send(Msg(linkedMapOf("time" to iso(Clock.next())), p.mask, "JOIN", listOf(ch.name, p.account?.name ?: "*", p.real), true))
        if (ch.topic.isNotEmpty()) { num("332", ch.name, ch.topic); num("333", ch.name, ch.topicBy, (ch.topicAt / 1000).toString()) }
        names(ch)
        if ("draft/read-marker" in caps) sendMark(ch.name)
    }

    fun sendMark(target: String) {
        val ts = pres?.state?.markers?.get(fold(target))
        srvMsg("MARKREAD", target, ts?.let { "timestamp=" + iso(it) } ?: "*")
    }

    private fun message(m: Msg) {
        val c = m.cmd
        val tgts = m.p(0) ?: return if (c != "NOTICE") num("411", "No recipient given ($c)") else Unit
        val text = if (c == "TAGMSG") null else m.p(1) ?: return if (c == "PRIVMSG") num("412", "No text to send") else Unit
        val ct = m.tags.filterKeys { it.startsWith("+") && it.substring(1) in allowedClientTags }
        for (t in tgts.split(',').filter { it.isNotEmpty() }) {
            if (text != null && isService(t)) {
                if (fold(t) == "nickserv") nickServ(text) else bouncerServ(text, c == "NOTICE")
                continue
            }
            val p = pres ?: run { if (c == "PRIVMSG") num("401", t, "No such nick/channel"); null } ?: continue
            if (c == "TAGMSG" && ct.isEmpty()) continue
            if (isChan(t)) {
                val ch = p.space.chans[fold(t)] ?: run { if (c != "NOTICE") num("403", t, "No such channel"); null } ?: continue
                val st = ch.members[p]
                if (st == null && 'n' in ch.modes || 'm' in ch.modes && st.isNullOrEmpty() || st.isNullOrEmpty() && srv.banned(ch, p)) {
                    if (c != "NOTICE") num("404", ch.name, "Cannot send to channel")
                    continue
                }
                val e = srv.ev(p, c, listOfNotNull(ch.name, text), text != null, ct)
                srv.log(p.space, ch.name, e)
                srv.relay(ch, e, this, text)
                if (text != null) for (q in ch.members.keys) if (q !== p && mentions(text, q.nick)) srv.push(q, e)
            } else {
                val q = p.space.users[fold(t)] ?: run { if (c != "NOTICE") num("401", t, "No such nick/channel"); null } ?: continue
                val e = srv.ev(p, c, listOfNotNull(q.nick, text), text != null, ct)
                srv.logQuery(p, q, e)
                if (q !== p) q.sessions.forEach { it.send(e) }
                for (s in p.sessions) if (s !== this || "echo-message" in caps) s.send(e)
                if (c == "PRIVMSG" && q.away != null) num("301", q.nick, q.away!!)
                if (text != null && q !== p) srv.push(q, e)
            }
        }
    }

    private fun away(m: Msg) {
        val p = pres ?: return noNet("AWAY")
        val msg = m.p(0)?.takeIf { it.isNotEmpty() }
        p.away = msg
        if (msg == null) num("305", "You are no longer marked as being away") else num("306", "You have been marked as being away")
        val e = srv.ev(p, "AWAY", listOfNotNull(msg), true)
        for (q in srv.peers(p) + p) for (s in q.sessions) if (s !== this && "away-notify" in s.caps) s.send(e)
    }

    private fun setname(m: Msg) {
        val r = m.p(0) ?: return need("SETNAME")
        if (r.length > 390) return fail("SETNAME", "INVALID_REALNAME", "Realname is too long")
        val p = pres ?: run { account?.realname = r; return srvMsg("SETNAME", r, trailing = true) }
        p.real = r
        p.bnet?.attrs?.set("realname", r)
        val e = srv.ev(p, "SETNAME", listOf(r), true)
        for (q in srv.peers(p) + p) for (s in q.sessions) if ("setname" in s.caps) s.send(e)
    }

    companion object {
        val allowedClientTags = setOf("draft/react", "draft/unreact", "draft/reply", "typing")
    }
}
