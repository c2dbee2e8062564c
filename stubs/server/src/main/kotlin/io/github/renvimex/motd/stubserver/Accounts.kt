// Part of the stand-in server for tests and the start command (not part of the app): SASL, account registration, NickServ.
package io.github.renvimex.motd.stubserver

import java.security.SecureRandom
import java.util.Base64

internal fun Session.login(a: Account) {
    account = a
    num("900", selfMask(), a.name, "You are now logged in as ${a.name}")
    val p = pres ?: return
    if (registered && p.account !== a) {
        p.account = a
        val e = Msg(LinkedHashMap(), p.mask, "ACCOUNT", listOf(a.name))
        for (q in srv.peers(p) + p) for (s in q.sessions) if (s !== this && "account-notify" in s.caps) s.send(e)
    }
}

internal fun Session.authenticate(m: Msg) {
    val a0 = m.p(0) ?: return need("AUTHENTICATE")
    if (account != null) return num("907", "You have already authenticated using SASL")
    if (a0 == "*") { saslMech = null; saslBuf.setLength(0); return num("906", "SASL authentication aborted") }
    val mech = saslMech
    if (mech == null) {
        val u = a0.uppercase()
        if (u != "PLAIN" && u != "EXTERNAL") { num("908", "PLAIN,EXTERNAL", "are available SASL mechanisms"); return num("904", "SASL authentication failed") }
        saslMech = u
        return send(Msg(LinkedHashMap(), null, "AUTHENTICATE", listOf("+")))
    }
    if (a0.length > 400) { saslMech = null; saslBuf.setLength(0); return num("905", "SASL message too long") }
    if (a0 != "+") saslBuf.append(a0)
    if (a0.length == 400) return
    val data = runCatching { Base64.getDecoder().decode(saslBuf.toString()) }.getOrNull()
    saslMech = null
    saslBuf.setLength(0)
    val acct = data?.let { saslCheck(mech, it.decodeToString()) } ?: return num("904", "SASL authentication failed")
    login(acct)
    num("903", "SASL authentication successful")
}

private fun Session.saslCheck(mech: String, s: String): Account? {
    if (mech == "EXTERNAL") {
        val fp = conn.certFp ?: return null
        return srv.accounts.values.find { fp in it.certs && it.verifyCode == null && (s.isEmpty() || fold(s.substringBefore('/')) == fold(it.name)) }
            ?.also { if ('/' in s) bindName = s.substringAfter('/') }
    }
    val parts = s.split('\u0000')
    if (parts.size != 3) return null
    val (zid, cid, pw) = parts
    if (zid.isNotEmpty() && fold(zid.substringBefore('/')) != fold(cid.substringBefore('/'))) return null
    val a = srv.check(cid.substringBefore('/').substringBefore('@'), pw) ?: return null
    listOf(cid, zid).firstOrNull { '/' in it }?.let { bindName = it.substringAfter('/').substringBefore('@') }
    return a
}

internal fun Session.register(m: Msg) {
    if (m.params.size < 3) return fail("REGISTER", "NEED_MORE_PARAMS", "Missing parameters")
    account?.let { return fail("REGISTER", "ALREADY_AUTHENTICATED", it.name, "You are already logged in") }
    val name = if (m.p(0) == "*") nick else m.p(0)!!
    if (name == "*") return fail("REGISTER", "NEED_NICK", "*", "Send NICK first")
    if (!validNick(name) || isService(name)) return fail("REGISTER", "BAD_ACCOUNT_NAME", name, "Invalid account name")
    if (srv.accounts.containsKey(fold(name))) return fail("REGISTER", "ACCOUNT_EXISTS", name, "Account already exists")
    val email = m.p(1)!!
    val pw = m.p(2)!!
    if (pw.isEmpty() || pw == "*") return fail("REGISTER", "UNACCEPTABLE_PASSWORD", name, "Password not acceptable")
    if (email != "*" && '@' !in email) return fail("REGISTER", "INVALID_EMAIL", name, "Invalid email address")
    val a = srv.newAccount(name, pw, false)
    if (email != "*") {
        a.email = email
        a.verifyCode = (100000 + SecureRandom().nextInt(900000)).toString()
        println("[stand-in] verification code for account $name <$email>: ${a.verifyCode}")
        return srvMsg("REGISTER", "VERIFICATION_REQUIRED", name, "A verification code was sent to $email", trailing = true)
    }
    srvMsg("REGISTER", "SUCCESS", name, "Account created", trailing = true)
    login(a)
}

internal fun Session.verify(m: Msg) {
    if (m.params.size < 2) return fail("VERIFY", "NEED_MORE_PARAMS", "Missing parameters")
    val a = srv.accounts[fold(m.p(0)!!)]
    if (a?.verifyCode == null || a.verifyCode != m.p(1)) return fail("VERIFY", "INVALID_CODE", m.p(0)!!, "Invalid verification code")
    a.verifyCode = null
    srvMsg("VERIFY", "SUCCESS", a.name, "Account verified", trailing = true)
    if (account == null) login(a)
}

internal fun Session.nickServ(text: String) {
    val w = text.trim().split(Regex("\\s+"))
    val cmd = w[0].uppercase()
    val args = w.drop(1)
    fun r(s: String) = send(Msg(LinkedHashMap(), "NickServ!NickServ@services.", "NOTICE", listOf(nick, s), true))
    when (cmd) {
        "HELP" -> r("Commands: REGISTER <password> [email], IDENTIFY [account] <password>, GHOST|RECOVER|RELEASE|REGAIN <nick> [password], CERT ADD|LIST|DEL [fingerprint], INFO [account]")
        "REGISTER" -> {
            account?.let { return r("You are already logged in as ${it.name}") }
            val pw = args.getOrNull(0) ?: return r("Syntax: REGISTER <password> [email]")
            if (srv.accounts.containsKey(fold(nick)) || nick == "*") return r("$nick is already registered")
            val a = srv.newAccount(nick, pw, false)
            a.email = args.getOrNull(1)
            r("Account ${a.name} registered, you are now logged in")
            login(a)
        }
        "IDENTIFY" -> {
            val a = when (args.size) {
                1 -> srv.check(nick, args[0])
                // Two words are tried first as account then password and, if that fails, swapped,
                // so "IDENTIFY secret alice" also logs in here. Nickname services take the account
                // first.
                2 -> srv.check(args[0], args[1]) ?: srv.check(args[1], args[0])
                else -> return r("Syntax: IDENTIFY [account] <password>")
            } ?: return r("Invalid account or password")
            if (account === a) return r("You are already identified as ${a.name}")
            r("You are now identified for ${a.name}")
            login(a)
        }
        "GHOST", "RECOVER", "RELEASE", "REGAIN" -> {
            val n = args.getOrNull(0) ?: return r("Syntax: $cmd <nick> [password]")
            val p = pres ?: return r("You are not on a network")
            val q = p.space.users[fold(n)]
            val who = args.getOrNull(1)?.let { pw -> srv.check(n, pw) ?: q?.account?.takeIf { it.password == pw } } ?: account
            if (who == null || who !== srv.accounts[fold(n)] && who !== q?.account) return r("Access denied")
            if (q != null && q !== p) { srv.kill(q, "$cmd command used by ${p.nick}"); r("$n has been disconnected") }
            else if (q == null) r("$n is not online")
            if ((cmd == "RECOVER" || cmd == "REGAIN") && fold(p.nick) != fold(n) && !p.space.users.containsKey(fold(n))) srv.changeNick(p, n)
        }
        "CERT" -> {
            val a = account ?: return r("You are not logged in")
            when (args.getOrNull(0)?.uppercase()) {
                "ADD" -> {
                    val fp = (args.getOrNull(1) ?: conn.certFp)?.lowercase()?.replace(":", "") ?: return r("No fingerprint given and no client certificate")
                    if (!Regex("[0-9a-f]{64}").matches(fp)) return r("Invalid SHA-256 fingerprint")
                    a.certs += fp
                    r("Added certificate fingerprint $fp to ${a.name}")
                }
                "LIST" -> r("Certificate fingerprints for ${a.name}: ${a.certs.joinToString(" ").ifEmpty { "none" }}")
                "DEL" -> {
                    val fp = args.getOrNull(1)?.lowercase()?.replace(":", "") ?: return r("Syntax: CERT DEL <fingerprint>")
                    r(if (a.certs.remove(fp)) "Removed certificate fingerprint $fp" else "Fingerprint $fp is not on your list")
                }
                else -> r("Syntax: CERT ADD|LIST|DEL [fingerprint]")
            }
        }
        "INFO" -> {
            val a = srv.accounts[fold(args.getOrNull(0) ?: account?.name ?: nick)] ?: return r("${args.getOrNull(0) ?: nick} is not registered")
            r("Information on ${a.name}: registered ${iso(a.created)}, ${a.certs.size} certificate(s)" + (a.email?.let { ", email $it" } ?: ""))
        }
        else -> r("Unknown command $cmd. Use HELP.")
    }
}
