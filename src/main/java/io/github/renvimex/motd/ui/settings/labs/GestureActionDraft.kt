/*
 * Holds one gesture action's editable fields. The defaults give the open-chat-list family, no
 * buffer or network, and empty texts.
 */
package io.github.renvimex.motd.ui.settings.labs

data class GestureActionDraft(
    val family: GestureActionFamily = GestureActionFamily.OPEN_CHAT_LIST,
    val bufferId: Long? = null,
    val networkId: Long? = null,
    val text: String = "",
    val secondary: String = "",
)
