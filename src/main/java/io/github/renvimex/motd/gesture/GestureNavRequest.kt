/*
 * Navigation requests: two argument-free singletons, plus OpenChat and OpenChannelInfo, which
 * target a Long bufferId.
 */
package io.github.renvimex.motd.gesture

sealed interface GestureNavRequest {
    data object OpenChatList : GestureNavRequest

    data object OpenSearch : GestureNavRequest

    data class OpenChat(
        val bufferId: Long,
    ) : GestureNavRequest

    data class OpenChannelInfo(
        val bufferId: Long,
    ) : GestureNavRequest
}
