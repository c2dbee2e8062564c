// Part of the stand-in server for tests and the start command (not part of the app): the in-memory model.
package io.github.renvimex.motd.stubserver

internal class Log(var name: String) { val msgs = ArrayList<Msg>() }

internal class Sub(val p256dh: String, val auth: String)

/** What a user keeps on one network across connections: private conversations, read markers, push subscriptions. */
internal class UserState {
    val queries = LinkedHashMap<String, Log>()
    val markers = HashMap<String, Long>()
    val push = LinkedHashMap<String, Sub>()
}

internal class Account(val name: String, var password: String, var admin: Boolean) {
    var nick = name
    var realname = name
    var email: String? = null
    var verifyCode: String? = null
    var deleteToken: String? = null
    val created = System.currentTimeMillis()
    val certs = LinkedHashSet<String>()
    val nets = LinkedHashMap<String, BNet>()
    val push = LinkedHashMap<String, Sub>()
    var nextNet = 1
}

internal class ChanCfg(val name: String, var key: String?) {
    var detached = false
    var relayDetached = "default"
    var reattachOn = "default"
    var detachAfter = "0"
    var detachOn = "default"
}

/** A bouncer network of an account; its presence lives in the space named by its host. */
internal class BNet(val acct: Account, val id: String, val attrs: LinkedHashMap<String, String>) {
    var enabled = true
    var pres: Presence? = null
    val chans = LinkedHashMap<String, ChanCfg>()
    val state = UserState()
    var sasl: Pair<String, String>? = null
    var certfp: String? = null
    val name get() = attrs["name"] ?: id
}

/** One namespace of nicks and channels, shared by every network whose host label is the same. */
internal class Space(val name: String) {
    val users = HashMap<String, Presence>()
    val chans = HashMap<String, Channel>()
    val logs = HashMap<String, Log>()
}

internal class Presence(val space: Space, var nick: String, var user: String, var host: String, var real: String, val state: UserState) {
    var account: Account? = null
    var bnet: BNet? = null
    val sessions = ArrayList<Session>()
    val chans = LinkedHashSet<Channel>()
    var away: String? = null
    val metadata = LinkedHashMap<String, String>()
    val modes = sortedSetOf<Char>()
    val signon = System.currentTimeMillis()
    var active = signon
    val mask get() = "$nick!$user@$host"
}

internal class ListEntry(val mask: String, val by: String, val at: Long)

internal class Channel(var name: String) {
    val created = System.currentTimeMillis()
    val members = LinkedHashMap<Presence, MutableSet<Char>>()
    var topic = ""
    var topicBy = ""
    var topicAt = 0L
    val modes = sortedSetOf('n', 't')
    var key: String? = null
    var limit = 0
    val lists = mapOf('b' to ArrayList<ListEntry>(), 'e' to ArrayList(), 'I' to ArrayList())
    val invited = HashSet<String>()
    val metadata = LinkedHashMap<String, String>()
}

internal fun prefixOf(st: Set<Char>?, all: Boolean) = buildString {
    if (st == null) return@buildString
    if ('o' in st) append('@')
    if ('v' in st && (all || isEmpty())) append('+')
}
