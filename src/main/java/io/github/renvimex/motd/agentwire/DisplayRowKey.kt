/*
 * Maps a display row to its key string as a function object.
 */
package io.github.renvimex.motd.agentwire

internal class DisplayRowKey : (AgentwireDisplayRow) -> String {
    override fun invoke(row: AgentwireDisplayRow): String {
        return row.key
    }
}
