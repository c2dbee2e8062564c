// Part of the stand-in server for tests and the start command (not part of the app): BOUNCER and BouncerServ.
package io.github.renvimex.motd.stubserver

import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.util.UUID

private val netKeys = setOf("name", "host", "port", "tls", "nick", "username", "realname", "pass")

internal fun Session.bouncer(m: Msg) {
    val sub = m.p(0)?.uppercase() ?: return fail("BOUNCER", "NEED_MORE_PARAMS", "Missing subcommand")
    val a = account ?: return fail("BOUNCER", "ACCOUNT_REQUIRED", sub, "Authentication required")
    fun net(i: Int): BNet? = a.nets[m.p(i) ?: ""] ?: run { fail("BOUNCER", "INVALID_NETID", sub, m.p(i) ?: "*", "Unknown network"); null }
    fun attrs(i: Int): Map<String, String>? {
        val at = parseAttrs(m.p(i) ?: return null.also { fail("BOUNCER", "NEED_MORE_PARAMS", sub, "Missing attributes") })
        for (k in at.keys) {
            if (k == "state" || k == "error") return null.also { fail("BOUNCER", "READ_ONLY_ATTRIBUTE", sub, k, "Read-only attribute") }
            if (k !in netKeys) return null.also { fail("BOUNCER", "UNKNOWN_ATTRIBUTE", sub, k, "Unknown attribute") }
        }
        return at
    }
    when (sub) {
        "BIND" -> {
            if (registered) return fail("BOUNCER", "REGISTRATION_IS_COMPLETED", sub, "Cannot bind after registration")
            bindId = (net(1) ?: return).id
        }
        "LISTNETWORKS" -> batch("soju.im/bouncer-networks", emptyList()) { id ->
            for (n in a.nets.values) send(Msg(linkedMapOf("batch" to id), srv.serverName, "BOUNCER", listOf("NETWORK", n.id, formatAttrs(srv.netAttrs(n)))))
        }
        "ADDNETWORK" -> {
            val at = attrs(1) ?: return
            if (at["host"].isNullOrEmpty()) return fail("BOUNCER", "NEED_ATTRIBUTE", sub, "host", "Missing host")
            val name = at["name"]?.takeIf { it.isNotEmpty() } ?: at["host"]!!
            if (a.nets.values.any { fold(it.name) == fold(name) }) return fail("BOUNCER", "INVALID_ATTRIBUTE", sub, "name", "Network name already used")
            srvMsg("BOUNCER", "ADDNETWORK", srv.createNet(a, at).id)
        }
        "CHANGENETWORK" -> {
            val n = net(1) ?: return
            val at = attrs(2) ?: return
            at["name"]?.let { nm -> if (a.nets.values.any { it !== n && fold(it.name) == fold(nm) }) return fail("BOUNCER", "INVALID_ATTRIBUTE", sub, "name", "Network name already used") }
            srv.updateNet(n, at)
            srvMsg("BOUNCER", "CHANGENETWORK", n.id)
        }
        "DELNETWORK" -> {
            val n = net(1) ?: return
            srvMsg("BOUNCER", "DELNETWORK", n.id)
            srv.deleteNet(n)
        }
        else -> fail("BOUNCER", "UNKNOWN_COMMAND", sub, "Unknown subcommand")
    }
}

internal fun splitArgs(s: String): List<String> {
    val out = ArrayList<String>()
    val cur = StringBuilder()
    var quoted = false
    var any = false
    for (c in s) when {
        c == '"' -> { quoted = !quoted; any = true }
        c == ' ' && !quoted -> { if (any) out += cur.toString(); cur.setLength(0); any = false }
        else -> { cur.append(c); any = true }
    }
    if (any) out += cur.toString()
    return out
}

private fun flags(args: List<String>): Pair<List<String>, Map<String, String>> {
    val pos = ArrayList<String>()
    val fl = HashMap<String, String>()
    var i = 0
    while (i < args.size) {
        val a = args[i++]
        if (a.length > 1 && a[0] == '-' && !a[1].isDigit()) {
            val k = a.trimStart('-')
            fl[k.substringBefore('=')] = if ('=' in k) k.substringAfter('=') else if (i < args.size && !args[i].startsWith("-")) args[i++] else "true"
        } else pos += a
    }
    return pos to fl
}

private fun addrAttrs(addr: String): LinkedHashMap<String, String> {
    val scheme = addr.substringBefore("://", "ircs")
    val rest = addr.substringAfter("://").substringBefore('/')
    val at = linkedMapOf("host" to rest.substringBefore(':'))
    rest.substringAfter(':', "").takeIf { it.isNotEmpty() }?.let { at["port"] = it }
    at["tls"] = if (scheme == "ircs") "1" else "0"
    return at
}

private val help = listOf(
    "help [command]: show help",
    "network create -addr <addr> -name <name> [-username ..] [-pass ..] [-realname ..] [-nick ..] [-enabled true|false]: add a network",
    "network update <name> [-name ..] [-addr ..] [-nick ..] [-username ..] [-realname ..] [-pass ..] [-enabled true|false]: change a network",
    "network delete <name>: remove a network",
    "network status: show the networks",
    "channel status [-network ..]: show the channels",
    "channel update <name> [-detached true|false] [-relay-detached ..] [-reattach-on ..] [-detach-after ..] [-detach-on ..]: change a channel",
    "channel delete <name>: leave and forget a channel",
    "certfp generate|fingerprint [-network ..]: the certificate used for SASL EXTERNAL upstream",
    "certfp add [fingerprint] | list | delete <fingerprint>: client certificates that log in with SASL EXTERNAL",
    "sasl status|set-plain|reset [-network ..]: SASL credentials used upstream",
    "user create -username <u> -password <p> [-admin true|false] [-nick ..] [-realname ..]: add a user (admin)",
    "user update [username] [-password ..] [-nick ..] [-realname ..] [-admin true|false]: change a user",
    "user delete <username> [confirmation-token]: remove a user",
    "user status: show the users",
    "user run <username> <command>: run a command as another user (admin)",
    "server status: show the server (admin)",
    "server notice <message>: send a notice to every connected user (admin)",
)

internal fun Session.bouncerServ(text: String, notice: Boolean, asUser: Account? = null, reply: ((String) -> Unit)? = null) {
    val r = reply ?: { s: String -> send(Msg(LinkedHashMap(), "BouncerServ!BouncerServ@BouncerServ", if (notice) "NOTICE" else "PRIVMSG", listOf(nick, s), true)) }
    val a = asUser ?: account ?: return r("error: you must be logged in to a bouncer account")
    val w = splitArgs(text)
    if (w.isEmpty()) return r("error: empty command; try help")
    val sub = w.getOrNull(1)?.lowercase()
    val (pos, fl) = flags(w.drop(2))
    fun findNet(name: String?) = name?.let { n -> a.nets.values.find { fold(it.name) == fold(n) } ?: a.nets[n] }
    fun netArg(): BNet? = fl["network"]?.let { findNet(it) } ?: net?.takeIf { it.acct === a } ?: a.nets.values.singleOrNull()
    fun admin(): Boolean = a.admin.also { if (!it) r("error: you must be an admin") }
    fun bool(k: String) = fl[k]?.let { it == "true" || it == "1" }
    when (w[0].lowercase()) {
        "help" -> {
            val topic = w.drop(1).joinToString(" ").lowercase()
            val lines = help.filter { it.startsWith(topic) }
            if (lines.isEmpty()) r("error: unknown command \"$topic\"") else lines.forEach(r)
        }
        "network" -> when (sub) {
            "create" -> {
                val at = addrAttrs(fl["addr"] ?: return r("error: flag -addr is required"))
                if (at["host"].isNullOrEmpty()) return r("error: invalid -addr")
                val name = fl["name"] ?: at["host"]!!
                if (findNet(name) != null) return r("error: a network named \"$name\" already exists")
                at["name"] = name
                for (k in listOf("nick", "username", "realname", "pass")) fl[k]?.let { at[k] = it }
                val n = srv.createNet(a, at)
                if (bool("enabled") == false) srv.updateNet(n, emptyMap(), false)
                r("created network \"${n.name}\"")
            }
            "update" -> {
                val n = findNet(pos.getOrNull(0)) ?: return r("error: unknown network \"${pos.getOrNull(0) ?: ""}\"")
                val at = LinkedHashMap<String, String>()
                fl["addr"]?.let { at.putAll(addrAttrs(it)) }
                fl["name"]?.let { nm -> if (findNet(nm).let { it != null && it !== n }) return r("error: a network named \"$nm\" already exists"); at["name"] = nm }
                for (k in listOf("nick", "username", "realname", "pass")) fl[k]?.let { at[k] = it }
                srv.updateNet(n, at, bool("enabled"))
                r("updated network \"${n.name}\"")
            }
            "delete" -> {
                val n = findNet(pos.getOrNull(0)) ?: return r("error: unknown network \"${pos.getOrNull(0) ?: ""}\"")
                r("deleted network \"${n.name}\"")
                srv.deleteNet(n)
            }
            "status" -> if (a.nets.isEmpty()) r("no networks") else a.nets.values.forEach {
                r("${it.name} (${it.attrs["host"]}): " + (it.pres?.let { p -> "connected as ${p.nick}, ${p.chans.size} channels" } ?: "disconnected"))
            }
            else -> r("error: unknown subcommand; try help network")
        }
        "channel" -> {
            val nets = fl["network"]?.let { listOfNotNull(findNet(it)) } ?: listOfNotNull(net?.takeIf { it.acct === a }).ifEmpty { a.nets.values.toList() }
            fun find(): Pair<BNet, ChanCfg>? {
                val name = pos.getOrNull(0) ?: return null.also { r("error: missing channel name") }
                return nets.firstNotNullOfOrNull { n -> n.chans[fold(name)]?.let { n to it } } ?: null.also { r("error: unknown channel \"$name\"") }
            }
            when (sub) {
                "status" -> {
                    val lines = nets.flatMap { n -> n.chans.values.map { "${it.name} [${n.name}]: ${if (it.detached) "detached" else "joined"}" } }
                    if (lines.isEmpty()) r("no channels") else lines.forEach(r)
                }
                "update" -> {
                    val (n, cfg) = find() ?: return
                    fl["relay-detached"]?.let { cfg.relayDetached = it }
                    fl["reattach-on"]?.let { cfg.reattachOn = it }
                    fl["detach-after"]?.let { cfg.detachAfter = it }
                    fl["detach-on"]?.let { cfg.detachOn = it }
                    bool("detached")?.let { srv.setDetached(n, cfg, it) }
                    r("updated channel \"${cfg.name}\"")
                }
                "delete" -> {
                    val (n, cfg) = find() ?: return
                    val p = n.pres
                    val ch = p?.space?.chans?.get(fold(cfg.name))
                    if (p != null && ch != null && p in ch.members) srv.part(p, ch, "") else n.chans.remove(fold(cfg.name))
                    r("deleted channel \"${cfg.name}\"")
                }
                else -> r("error: unknown subcommand; try help channel")
            }
        }
        "user" -> when (sub) {
            "create" -> {
                if (!admin()) return
                val u = fl["username"] ?: return r("error: flag -username is required")
                val pw = fl["password"] ?: return r("error: flag -password is required")
                if (!validNick(u)) return r("error: invalid username \"$u\"")
                if (srv.accounts.containsKey(fold(u))) return r("error: user \"$u\" already exists")
                val na = srv.newAccount(u, pw, bool("admin") == true)
                fl["nick"]?.let { na.nick = it }
                fl["realname"]?.let { na.realname = it }
                r("created user \"$u\"")
            }
            "update" -> {
                val t = pos.getOrNull(0)?.let { srv.accounts[fold(it)] ?: return r("error: unknown user \"$it\"") } ?: a
                if (t !== a && !admin()) return
                if (fl["admin"] != null && !admin()) return
                fl["password"]?.let { t.password = it }
                fl["nick"]?.let { t.nick = it }
                fl["realname"]?.let { t.realname = it }
                bool("admin")?.let { t.admin = it }
                r("updated user \"${t.name}\"")
            }
            "delete" -> {
                val t = srv.accounts[fold(pos.getOrNull(0) ?: return r("error: missing username"))] ?: return r("error: unknown user \"${pos[0]}\"")
                if (t !== a && !admin()) return
                val token = pos.getOrNull(1)
                if (token == null || token != t.deleteToken) {
                    t.deleteToken = UUID.randomUUID().toString().take(8)
                    return r("to confirm the deletion of user \"${t.name}\", send: user delete ${t.name} ${t.deleteToken}")
                }
                r("deleted user \"${t.name}\"")
                srv.deleteAccount(t)
            }
            "status" -> (if (a.admin) srv.accounts.values.sortedBy { it.name } else listOf(a)).forEach {
                r("${it.name}${if (it.admin) " (admin)" else ""}: ${it.nets.size} networks, ${srv.sessions.count { s -> s.account === it }} connections")
            }
            "run" -> {
                if (!admin()) return
                val t = srv.accounts[fold(pos.getOrNull(0) ?: return r("error: missing username"))] ?: return r("error: unknown user \"${pos[0]}\"")
                val rest = w.drop(3)
                if (rest.isEmpty()) return r("error: missing command")
                bouncerServ(rest.joinToString(" ") { if (' ' in it || it.isEmpty()) "\"$it\"" else it }, notice, t, r)
            }
            else -> r("error: unknown subcommand; try help user")
        }
        "sasl" -> {
            val n = netArg() ?: return r("error: no network given; use -network")
            when (sub) {
                "status" -> r(n.sasl?.let { "SASL PLAIN enabled, authenticating as \"${it.first}\"" } ?: if (n.certfp != null) "SASL EXTERNAL enabled" else "SASL is disabled")
                "set-plain" -> {
                    if (pos.size < 2) return r("error: usage: sasl set-plain [-network name] <username> <password>")
                    n.sasl = pos[0] to pos[1]
                    r("saved SASL PLAIN credentials for network \"${n.name}\"")
                }
                "reset" -> { n.sasl = null; n.certfp = null; r("SASL credentials reset for network \"${n.name}\"") }
                else -> r("error: unknown subcommand; try help sasl")
            }
        }
        "certfp" -> when (sub) {
            "generate", "fingerprint" -> {
                val n = netArg() ?: return r("error: no network given; use -network")
                if (sub == "generate") {
                    // Only a fresh EC public key is hashed. The stored value is the SHA-256 hex, a
                    // slash, then the SHA-1 hex, and no certificate or private key is kept,
                    // although the help calls this the certificate used upstream.
                    val key = KeyPairGenerator.getInstance("EC").apply { initialize(256) }.generateKeyPair().public.encoded
                    n.certfp = hex(sha256(key)) + "/" + hex(MessageDigest.getInstance("SHA-1").digest(key))
                    r("certificate generated for network \"${n.name}\"")
                }
                val fp = n.certfp ?: return r("error: no certificate for network \"${n.name}\"; use certfp generate")
                r("SHA-1 fingerprint: ${fp.substringAfter('/')}")
                r("SHA-256 fingerprint: ${fp.substringBefore('/')}")
            }
            "add" -> {
                val fp = (pos.getOrNull(0) ?: conn.certFp)?.lowercase()?.replace(":", "") ?: return r("error: no fingerprint given and no client certificate")
                if (!Regex("[0-9a-f]{64}").matches(fp)) return r("error: invalid SHA-256 fingerprint")
                a.certs += fp
                r("added certificate fingerprint $fp")
            }
            "list" -> if (a.certs.isEmpty()) r("no certificate fingerprints") else a.certs.forEach(r)
            "delete" -> r(if (a.certs.remove(pos.getOrNull(0)?.lowercase()?.replace(":", ""))) "deleted certificate fingerprint" else "error: unknown fingerprint")
            else -> r("error: unknown subcommand; try help certfp")
        }
        "server" -> when (sub) {
            "status" -> if (admin()) r("${srv.accounts.size} users, ${srv.sessions.size} connections, ${srv.spaces.size} networks")
            "notice" -> {
                if (!admin()) return
                val msg = w.drop(2).joinToString(" ").ifEmpty { return r("error: missing message") }
                for (s in srv.sessions) if (s.registered && s.account != null) s.send(Msg(LinkedHashMap(), "BouncerServ!BouncerServ@BouncerServ", "NOTICE", listOf(s.nick, msg), true))
                r("notice sent")
            }
            else -> r("error: unknown subcommand; try help server")
        }
        else -> r("error: unknown command \"${w[0]}\"; try help")
    }
}
