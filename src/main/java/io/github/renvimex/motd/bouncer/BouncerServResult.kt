/*
 * Models the outcome of one BouncerServ command, where every case carries the command text to
 * display plus replies, an error message, or nothing.
 */
package io.github.renvimex.motd.bouncer

sealed interface BouncerServResult {
    val displayCommand: String

    data class Success(
        override val displayCommand: String,
        val replies: List<String>,
    ) : BouncerServResult

    /**
     * Like Success, Timeout still carries a reply list.
     */
    data class Timeout(
        override val displayCommand: String,
        val replies: List<String>,
    ) : BouncerServResult

    data class Failed(
        override val displayCommand: String,
        val message: String,
    ) : BouncerServResult

    data class Disconnected(
        override val displayCommand: String,
    ) : BouncerServResult
}
