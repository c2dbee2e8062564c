package io.github.renvimex.motd.irc.client

import io.github.renvimex.motd.irc.proto.IrcMessage

class IrcDisconnectedException(val command: String, val reason: String?) :
    Exception("$command: disconnected" + (reason?.let { " ($it)" } ?: ""))

class IrcCommandException(val command: String, val code: String, val text: String) : Exception("$command $code: $text")

class IrcProtocolException(val command: String, val detail: String) : Exception("$command: $detail")

/** The reply lines of one request, with the batch that framed them. */
data class CorrelatedResponse(val messages: List<IrcMessage>, val batch: IrcMessage?)

/** The outcome of a draft/account-registration REGISTER or VERIFY. */
sealed interface AccountRegistrationWire {
    data class Success(val account: String, val message: String) : AccountRegistrationWire
    data class VerificationRequired(val account: String, val message: String) : AccountRegistrationWire
    data class Failure(val code: String, val description: String) : AccountRegistrationWire
    data class Disconnected(val reason: String?) : AccountRegistrationWire
}

/** A network of a soju bouncer (soju.im/bouncer-networks), with its attributes (`name`, `host`, `state`...). */
data class BouncerNetwork(val netId: String, val attrs: Map<String, String>)

/** One row of a LIST reply. */
data class ChannelListing(val channel: String, val users: Int, val topic: String)

/** Client-only tags need message-tags, and the server must not deny [tag] with CLIENTTAGDENY. */
fun canSendClientTag(caps: Set<String>, isupport: Map<String, String>, tag: String): Boolean {
    if ("message-tags" !in caps) return false
    val name = tag.removePrefix("+")
    var denied = false
    isupport["CLIENTTAGDENY"]?.split(',')?.map { it.replace("+", "") }?.forEach { rule ->
        when {
            rule == "*" -> denied = true
            rule == "-$name" -> return true
            rule == name -> return false
        }
    }
    return !denied
}
