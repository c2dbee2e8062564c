/*
 * Holds at most one pending unlabelled WHOIS and collects the numeric replies whose second
 * parameter matches the requested nick after both pass through the caller's normalize function.
 * Matching replies accumulate until 318, which completes the deferred with all of them, the 318
 * included. A matching 4xx or 5xx fails the request with IrcCommandException. failAll and
 * failAllDisconnected fail and drop the request, while clear drops it only if the given deferred
 * is still pending.
 */
package io.github.renvimex.motd.irc.client

import io.github.renvimex.motd.irc.proto.IrcMessage
import kotlinx.coroutines.CompletableDeferred

/** Correlates one unlabelled WHOIS request with its terminating 318 or failure reply. */
internal class UnlabeledWhoisCorrelator {
    private var pending: Pending? = null

    @Synchronized
    fun register(nick: String, deferred: CompletableDeferred<List<IrcMessage>>) {
        check(pending == null) { "an unlabelled WHOIS request is already pending" }
        pending = Pending(nick, deferred)
    }

    @Synchronized
    fun clear(deferred: CompletableDeferred<List<IrcMessage>>) {
        if (pending?.deferred === deferred) pending = null
    }

    @Synchronized
    fun route(msg: IrcMessage, normalize: (String) -> String): Boolean {
        val current = pending ?: return false
        // Only three-digit numerics are considered; named commands pass through.
        if (msg.command.length != 3 || !msg.command.all(Char::isDigit)) return false
        val target = msg.params.getOrNull(1) ?: return false
        // Normalizing both sides lets a reply whose nick differs only in case mapping still match.
        if (normalize(target) != normalize(current.nick)) return false

        // The error reply itself is not added to the collected messages.
        if (msg.command.first() == '4' || msg.command.first() == '5') {
            pending = null
            current.deferred.completeExceptionally(
                IrcCommandException("WHOIS", msg.command, msg.params.lastOrNull().orEmpty()),
            )
            return true
        }

        current.messages += msg
        if (msg.command == "318") {
            pending = null
            current.deferred.complete(current.messages.toList())
        }
        return true
    }

    @Synchronized
    fun failAll(cause: Throwable) {
        // A deferred that has already completed is left untouched.
        pending?.takeUnless { it.deferred.isCompleted }?.deferred?.completeExceptionally(cause)
        pending = null
    }

    @Synchronized
    fun failAllDisconnected(reason: String) {
        failAll(IrcDisconnectedException("WHOIS", reason))
    }

    private data class Pending(
        val nick: String,
        val deferred: CompletableDeferred<List<IrcMessage>>,
        val messages: MutableList<IrcMessage> = mutableListOf(),
    )
}
