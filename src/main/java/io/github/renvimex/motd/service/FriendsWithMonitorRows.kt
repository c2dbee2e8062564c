/*
 * Pairs the friends set from Settings with the given monitor rows, passing both through unchanged.
 */
package io.github.renvimex.motd.service

import io.github.renvimex.motd.data.db.MonitorQueryRow
import io.github.renvimex.motd.data.prefs.Settings

internal class FriendsWithMonitorRows {
    suspend operator fun invoke(
        settings: Settings,
        rows: List<MonitorQueryRow>,
    ): Pair<Set<String>, List<MonitorQueryRow>> = settings.friends to rows
}
