/*
 * Holds the nick, scope and custom mask of a ban target as Compose state, so edits trigger
 * recomposition; the nick starts as the preselected one and may be null.
 */
package io.github.renvimex.motd.ui.channelinfo

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class BanTargetState(preselectedNick: String?) {
    var nick by mutableStateOf(preselectedNick)
    var scope by mutableStateOf(BanScope.NICK)
    var customMask by mutableStateOf("")

    /**
     * The host is passed in on each call rather than stored, so the mask uses whatever host the
     * caller holds at that moment.
     */
    fun mask(resolvedHost: String?): String = composeBanMask(scope, nick, resolvedHost, customMask)
}
