/*
 * Query result for one transcript line: sender, text, server time, self flag.
 */
package io.github.renvimex.motd.data.db

data class BouncerTranscriptRow(
    val sender: String,
    val text: String,
    val serverTime: Long,
    val isSelf: Boolean,
)
