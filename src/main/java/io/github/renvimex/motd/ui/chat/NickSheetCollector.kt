package io.github.renvimex.motd.ui.chat

import io.github.renvimex.motd.data.db.UserEntity
import kotlinx.coroutines.flow.FlowCollector

/**
 * Keeps the open sheet's user in sync with updates for [nick] while
 * leaving the sheet's other fields intact.
 */
internal class NickSheetCollector<T>(
    private val model: ChatViewModel,
    private val nick: String,
) : FlowCollector<UserEntity?> {
    override suspend fun emit(value: UserEntity?) {
        val sheet = model._nickSheet.value
        // Updates for a nick whose sheet is closed or replaced are dropped, so a stale flow never
        // overwrites another user's sheet.
        if (sheet?.nick == nick) {
            model._nickSheet.value = sheet.copy(user = value)
        }
    }
}
