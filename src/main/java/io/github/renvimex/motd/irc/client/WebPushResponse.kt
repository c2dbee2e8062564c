/*
 * Three outcomes of a WEBPUSH subcommand: success, disconnection with an optional reason, or a
 * failure with a code and text.
 */
package io.github.renvimex.motd.irc.client

/** Response to one WEBPUSH subcommand. */
sealed interface WebPushResponse {
    data object Success : WebPushResponse
    data class Disconnected(val reason: String?) : WebPushResponse
    data class Failure(val code: String, val text: String) : WebPushResponse
}
