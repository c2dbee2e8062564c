/*
 * Defines a closed set of six action constants carrying no data or behavior.
 */
package io.github.renvimex.motd.ui.chatlist

internal enum class NetworkActivityAction {
    CONNECT,
    SETTINGS,
    SERVER_MESSAGES,
    OPEN_CHAT,
    RETRY_HISTORY,
    ACKNOWLEDGE
}
