/*
 * Uses each log entry's id string as its list key.
 */
package io.github.renvimex.motd.agentwire

private object AgentwireLogEntryIdKey : (AgentwireLogEntry) -> String {
    override fun invoke(entry: AgentwireLogEntry): String = entry.id
}
