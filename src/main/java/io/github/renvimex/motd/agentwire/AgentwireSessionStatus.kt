/*
 * Immutable status snapshot for one session, keyed by sid, with optional cwd and tuiAttached.
 */
package io.github.renvimex.motd.agentwire

data class AgentwireSessionStatus(
    val sid: String,
    val busy: Boolean,
    val flags: List<String>,
    val cwd: String?,
    val tuiAttached: Boolean?,
    val at: Long,
)
