// Part of the stand-in server for tests and the start command (not part of the app): listeners and the shared operations.
package io.github.renvimex.motd.stubserver

import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLServerSocket

class StandInServer(
    val serverName: String = "stand-in.local",
    advertiseSts: Boolean = false,
    val pingAfterMillis: Long = 60_000,
    val dropAfterMillis: Long = 120_000,
    private val withoutCaps: Set<String> = emptySet(),
) {
    var ircPort = 0; private set
    var tlsPort = 0; private set
    var wsPort = 0; private set
    var socksPort = 0; private set
    var httpPort = 0; private set
    val certificateSha256: String get() = Tls.sha256

    /** Switching it at run time sends CAP NEW/DEL sts to the connections that have cap-notify. */
    var advertiseSts = advertiseSts
        set(v) = synchronized(this) { if (field != v) { field = v; sessions.toList().forEach { it.capChanged("sts", v) } } }

    internal val accounts = HashMap<String, Account>()
    internal val spaces = HashMap<String, Space>()
    internal val sessions = LinkedHashSet<Session>()
    internal val vapid by lazy { Vapid() }
    internal val started = System.currentTimeMillis()
    internal val pushExec = Executors.newSingleThreadExecutor { r -> Thread(r, "stand-in-push").apply { isDaemon = true } }
    private val sockets = ArrayList<ServerSocket>()
    private var timer: ScheduledExecutorService? = null
    private var fileHost: FileHost? = null
    private var socks: Socks? = null
    private var ids = 0L
    private val idBase = java.util.UUID.randomUUID().toString().take(8)

    fun start(ircPort: Int = 0, tlsPort: Int = 0, wsPort: Int = 0, socksPort: Int = 0, httpPort: Int = 0): StandInServer {
        vapid.pub
        this.httpPort = FileHost(httpPort).also { fileHost = it }.port
        this.ircPort = listen(ircPort, false) { serve(it, false) }
        this.tlsPort = listen(tlsPort, true) { serve(it, false) }
        // The WebSocket listener is plain only; no WebSocket port here takes TLS.
        this.wsPort = listen(wsPort, false) { serve(it, true) }
        this.socksPort = Socks(socksPort).also { socks = it }.port
        val tick = (pingAfterMillis / 4).coerceIn(10, 1000)
        timer = Executors.newSingleThreadScheduledExecutor { r -> Thread(r, "stand-in-timer").apply { isDaemon = true } }.apply {
            scheduleAtFixedRate({
                synchronized(this@StandInServer) { val now = System.currentTimeMillis(); sessions.toList().forEach { it.tick(now) } }
            }, tick, tick, TimeUnit.MILLISECONDS)
        }
        return this
    }

    fun addAccount(name: String, password: String, admin: Boolean = true): Unit = synchronized(this) {
        val a = accounts[fold(name)]
        if (a != null) a.password = password else newAccount(name, password, admin)
    }

    /** The code REGISTER asked for when an email was given (also printed to stdout), or null. */
    fun verificationCode(account: String): String? = synchronized(this) { accounts[fold(account)]?.verifyCode }

    /** The metadata a nick or a channel's operators set on the public network (draft/metadata-2), for tests. */
    fun metadata(target: String): Map<String, String> = synchronized(this) { (public.users[fold(target)]?.metadata ?: public.chans[fold(target)]?.metadata)?.toMap().orEmpty() }

    /** The endpoints that [nick] registered with WEBPUSH REGISTER on the public network, for tests. */
    fun pushEndpoints(nick: String): Set<String> = synchronized(this) { public.users[fold(nick)]?.state?.push?.keys?.toSet().orEmpty() }

    fun stop() {
        timer?.shutdownNow()
        sockets.forEach { runCatching { it.close() } }
        synchronized(this) { sessions.toList().forEach { it.close("Server shutting down") } }
        fileHost?.stop()
        socks?.stop()
        pushExec.shutdown()
    }

    private fun listen(port: Int, tls: Boolean, handle: (Socket) -> Unit): Int {
        val lo = InetAddress.getByName("127.0.0.1")
        val ss = if (tls) (Tls.ctx.serverSocketFactory.createServerSocket(port, 50, lo) as SSLServerSocket).apply { wantClientAuth = true }
        else ServerSocket(port, 50, lo)
        sockets += ss
        daemon("stand-in-accept-${ss.localPort}") {
            while (!ss.isClosed) {
                val c = try { ss.accept() } catch (e: IOException) { break }
                daemon("stand-in-conn") { handle(c) }
            }
        }
        return ss.localPort
    }

    private fun serve(c: Socket, ws: Boolean) {
        val conn = try { if (ws) WsConn(c) else LineConn(c) } catch (e: Exception) { runCatching { c.close() }; return }
        val s = synchronized(this) { Session(this, conn).also { sessions += it } }
        try {
            while (true) {
                val chunk = conn.read() ?: break
                for (l in chunk.split('\n')) l.trimEnd('\r').takeIf { it.isNotBlank() }?.let { s.onLine(it) }
            }
        } catch (_: IOException) {
        }
        synchronized(this) { s.close("Connection closed") }
    }

    internal fun newId() = "$idBase-${++ids}"
    internal fun batchId() = "b${++ids}"
    internal fun space(host: String) = spaces.getOrPut(fold(host)) { Space(host) }
    internal val public get() = space(serverName)
    internal fun newAccount(name: String, pw: String, admin: Boolean) = Account(name, pw, admin).also { accounts[fold(name)] = it }
    /**
     * Passwords are kept and compared as plain text here, and an account that still has a
     * verification code pending cannot log in.
     */
    internal fun check(name: String, pw: String) = accounts[fold(name)]?.takeIf { it.password == pw && it.verifyCode == null }

    internal fun capList(s: Session): Map<String, String?> = linkedMapOf<String, String?>(
        "account-notify" to null, "account-tag" to null, "away-notify" to null, "batch" to null, "cap-notify" to null,
        "echo-message" to null, "extended-join" to null, "invite-notify" to null, "labeled-response" to null,
        "message-tags" to null, "multi-prefix" to null, "sasl" to "PLAIN,EXTERNAL", "server-time" to null, "setname" to null,
        "standard-replies" to null, "userhost-in-names" to null, "draft/account-registration" to "before-connect",
        "draft/chathistory" to null, "draft/event-playback" to null, "draft/message-redaction" to null, "draft/read-marker" to null,
        "soju.im/bouncer-networks" to null, "soju.im/bouncer-networks-notify" to null, "soju.im/search" to null, "soju.im/webpush" to null,
        "draft/metadata-2" to null,
    ).also { it.keys -= withoutCaps; if (advertiseSts) it["sts"] = if (s.conn.tls) "duration=86400" else "port=$tlsPort,duration=86400" }

    /** An event from [p] with server-time, msgid and the account/bot tags. */
    internal fun ev(p: Presence, cmd: String, params: List<String>, trailing: Boolean, extra: Map<String, String> = emptyMap()): Msg {
        val ts = Clock.next()
        val tags = linkedMapOf("time" to iso(ts), "msgid" to newId())
        p.account?.let { tags["account"] = it.name }
        if ('B' in p.modes) tags["bot"] = ""
        tags.putAll(extra)
        return Msg(tags, p.mask, cmd, params, trailing).also { it.ts = ts }
    }

    internal fun log(sp: Space, name: String, m: Msg) { sp.logs.getOrPut(fold(name)) { Log(name) }.msgs += m }

    internal fun logQuery(a: Presence, b: Presence, m: Msg) {
        a.state.queries.getOrPut(fold(b.nick)) { Log(b.nick) }.apply { name = b.nick; msgs += m }
        if (a !== b) b.state.queries.getOrPut(fold(a.nick)) { Log(a.nick) }.apply { name = a.nick; msgs += m }
    }

    internal fun peers(p: Presence): Set<Presence> = p.chans.flatMapTo(HashSet()) { it.members.keys } - p
    internal fun detached(p: Presence, ch: Channel) = p.bnet?.chans?.get(fold(ch.name))?.detached == true
    internal fun banned(ch: Channel, p: Presence) = ch.lists['b']!!.any { glob(it.mask, p.mask) } && ch.lists['e']!!.none { glob(it.mask, p.mask) }

    /** Sends [m] to every attached member; [from] gets it only with echo-message. Messages may reattach a detached channel. */
    internal fun relay(ch: Channel, m: Msg, from: Session?, text: String? = null) {
        for (q in ch.members.keys.toList()) {
            if (detached(q, ch)) {
                val cfg = q.bnet!!.chans[fold(ch.name)]!!
                val hl = text != null && q !== from?.pres && mentions(text, q.nick)
                if (text != null && (cfg.reattachOn == "message" || cfg.reattachOn == "highlight" && hl)) setDetached(q.bnet!!, cfg, false) else continue
            }
            for (s in q.sessions) if (s !== from || "echo-message" in s.caps) s.send(m)
        }
    }

    internal fun join(p: Presence, name: String, key: String?, s: Session?): Boolean {
        val k = fold(name)
        var ch = p.space.chans[k]
        if (ch != null && p in ch.members) {
            p.bnet?.chans?.get(k)?.let { setDetached(p.bnet!!, it, false) }
            return true
        }
        if (ch != null) {
            val invited = fold(p.nick) in ch.invited || ch.lists['I']!!.any { glob(it.mask, p.mask) }
            val err = when {
                ch.key != null && key != ch.key -> "475" to "Cannot join channel (+k)"
                ch.limit > 0 && ch.members.size >= ch.limit -> "471" to "Cannot join channel (+l)"
                'i' in ch.modes && !invited -> "473" to "Cannot join channel (+i)"
                banned(ch, p) -> "474" to "Cannot join channel (+b)"
                else -> null
            }
            if (err != null) { s?.num(err.first, ch.name, err.second); return false }
        }
        val created = ch == null
        if (ch == null) ch = Channel(name).also { p.space.chans[k] = it }
        ch.members[p] = if (created) sortedSetOf('o') else sortedSetOf()
        p.chans += ch
        ch.invited -= fold(p.nick)
        p.bnet?.chans?.getOrPut(k) { ChanCfg(ch.name, key) }?.key = key ?: ch.key
        val m = ev(p, "JOIN", listOf(ch.name, p.account?.name ?: "*", p.real), true)
        log(p.space, ch.name, m)
        relay(ch, m, null)
        for (x in p.sessions) x.burst(ch, false)
        return true
    }

    internal fun part(p: Presence, ch: Channel, reason: String) {
        val m = ev(p, "PART", listOf(ch.name) + listOf(reason).filter { it.isNotEmpty() }, true)
        log(p.space, ch.name, m)
        relay(ch, m, null)
        removeMember(ch, p)
    }

    internal fun removeMember(ch: Channel, p: Presence) {
        ch.members -= p
        p.chans -= ch
        p.bnet?.chans?.remove(fold(ch.name))
        if (ch.members.isEmpty()) p.space.chans.remove(fold(ch.name))
    }

    internal fun quit(p: Presence, reason: String) {
        val m = ev(p, "QUIT", listOf(reason), true)
        val targets = peers(p)
        for (ch in p.chans) {
            log(p.space, ch.name, m)
            ch.members -= p
            if (ch.members.isEmpty()) p.space.chans.remove(fold(ch.name))
        }
        p.chans.clear()
        for (q in targets) q.sessions.forEach { it.send(m) }
        if (p.space.users[fold(p.nick)] === p) p.space.users.remove(fold(p.nick))
        p.bnet?.let { if (it.pres === p) it.pres = null }
        monNotify(p.space, p.nick, null)
    }

    internal fun kill(q: Presence, reason: String) {
        q.sessions.toList().forEach { it.close(reason) }
        if (q.space.users[fold(q.nick)] === q) quit(q, reason)
    }

    internal fun changeNick(p: Presence, new: String) {
        val m = ev(p, "NICK", listOf(new), true)
        val targets = peers(p) + p
        for (ch in p.chans) log(p.space, ch.name, m)
        val old = p.nick
        p.space.users.remove(fold(old))
        p.nick = new
        p.space.users[fold(new)] = p
        for (q in targets) q.sessions.forEach { it.send(m) }
        if (fold(old) != fold(new)) monNotify(p.space, old, null)
        monNotify(p.space, new, p)
        p.bnet?.let { it.attrs["nick"] = new; notifyNet(it.acct, it.id, mapOf("nick" to new)) }
    }

    internal fun monNotify(sp: Space, nick: String, p: Presence?) {
        for (s in sessions) if (s.registered && s.pres?.space === sp && fold(nick) in s.monitor) {
            if (p != null) s.num("730", p.mask) else s.num("731", nick)
        }
    }

    internal fun setDetached(n: BNet, cfg: ChanCfg, v: Boolean) {
        if (cfg.detached == v) return
        cfg.detached = v
        val p = n.pres ?: return
        val ch = p.space.chans[fold(cfg.name)] ?: return
        for (s in p.sessions) if (v) s.send(Msg(LinkedHashMap(), p.mask, "PART", listOf(ch.name, "Detached"), true)) else s.burst(ch, true)
    }

    internal fun ensureDefault(a: Account, nick: String, real: String) {
        if (a.nextNet == 1) createNet(a, linkedMapOf("name" to serverName, "host" to serverName, "nick" to nick, "realname" to real))
    }

    internal fun attach(n: BNet): Presence? {
        n.pres?.let { return it }
        if (!n.enabled || n.acct.nets[n.id] !== n) return null
        // The host attribute only picks a Space inside this process; no upstream connection is
        // made, where a bouncer would connect to that host.
        val sp = space(n.attrs["host"]!!)
        var nk = n.attrs["nick"] ?: n.acct.nick
        while (sp.users.containsKey(fold(nk)) || isService(nk)) nk += "_"
        // The presence always gets the host user/ followed by the account name, whatever host an
        // upstream network would have given.
        val p = Presence(sp, nk, n.attrs["username"] ?: n.acct.name, "user/${n.acct.name}", n.attrs["realname"] ?: n.acct.realname, n.state)
        p.account = n.acct
        p.bnet = n
        n.pres = p
        sp.users[fold(nk)] = p
        sessions.filterTo(p.sessions) { it.net === n && it.registered }
        monNotify(sp, nk, p)
        for (c in n.chans.values.toList()) if (!join(p, c.name, c.key, null)) n.chans.remove(fold(c.name))
        return p
    }

    internal fun netAttrs(n: BNet): Map<String, String> = LinkedHashMap(n.attrs).apply {
        remove("pass")
        n.pres?.let { put("nick", it.nick) }
        put("state", if (n.pres != null) "connected" else "disconnected")
    }

    internal fun notifyNet(a: Account, id: String, attrs: Map<String, String>?) {
        val m = Msg(LinkedHashMap(), serverName, "BOUNCER", listOf("NETWORK", id, attrs?.let(::formatAttrs) ?: "*"))
        for (s in sessions) if (s.account === a && "soju.im/bouncer-networks-notify" in s.caps) s.send(m)
    }

    internal fun createNet(a: Account, at: Map<String, String>): BNet {
        val attrs = linkedMapOf("name" to (at["name"]?.takeIf { it.isNotEmpty() } ?: at["host"]!!), "host" to at["host"]!!)
        for ((k, v) in at) if (k != "name" && k != "host" && v.isNotEmpty()) attrs[k] = v
        val n = BNet(a, (a.nextNet++).toString(), attrs)
        a.nets[n.id] = n
        attach(n)
        notifyNet(a, n.id, netAttrs(n))
        return n
    }

    internal fun updateNet(n: BNet, at: Map<String, String>, enabled: Boolean? = null) {
        val p = n.pres
        val moved = at["host"]?.let { it.isNotEmpty() && fold(it) != fold(n.attrs["host"]!!) } == true
        for ((k, v) in at) if (v.isNotEmpty()) n.attrs[k] = v else if (k != "name" && k != "host") n.attrs.remove(k)
        enabled?.let { n.enabled = it }
        if (p != null && (moved || !n.enabled)) quit(p, if (moved) "Changing server" else "Disabled")
        else if (p != null) {
            at["nick"]?.takeIf { validNick(it) && fold(it) != fold(p.nick) && !p.space.users.containsKey(fold(it)) }?.let { changeNick(p, it) }
            at["realname"]?.takeIf { it.isNotEmpty() }?.let { p.real = it }
            at["username"]?.takeIf { it.isNotEmpty() }?.let { p.user = it }
        }
        attach(n)
        notifyNet(n.acct, n.id, netAttrs(n))
    }

    internal fun deleteNet(n: BNet) {
        n.acct.nets.remove(n.id)
        n.pres?.let { kill(it, "Network deleted") }
        sessions.toList().forEach { if (it.net === n) it.close("Network deleted") }
        notifyNet(n.acct, n.id, null)
    }

    internal fun deleteAccount(a: Account) {
        a.nets.values.toList().forEach { deleteNet(it) }
        sessions.toList().forEach { if (it.account === a) it.close("User deleted") }
        accounts.remove(fold(a.name))
    }

    internal fun push(q: Presence, m: Msg) {
        val line = m.render()
        for ((ep, k) in q.state.push.entries + q.account?.push?.entries.orEmpty()) sendPush(ep, k, line)
    }
}

private const val USAGE = "usage: StandInServerKt [ircPort [tlsPort [wsPort [socksPort [httpPort]]]]] (0 = a free port)"

fun main(args: Array<String>) {
    val p = args.map { it.toIntOrNull() ?: error(USAGE) } + List(5) { 0 }
    val s = StandInServer().start(p[0], p[1], p[2], p[3], p[4])
    println("irc=${s.ircPort} tls=${s.tlsPort} ws=${s.wsPort} socks=${s.socksPort} http=${s.httpPort} sha256=${s.certificateSha256}")
    System.out.flush()
    Thread.currentThread().join()
}
