/*
 * Display model for one bouncer transcript line, filled by updateTranscript.
 */
package io.github.renvimex.motd.ui.settings.bouncer

data class BouncerTranscriptEntry(
    val sender: String,
    val text: String,
    val serverTime: Long,
    val isSelf: Boolean,
)
