/*
 * Identifies which channel-control dialog is open. Ban, key, limit and custom mode are singletons,
 * while Except also carries a mode letter and an invite flag.
 */
package io.github.renvimex.motd.ui.channelinfo

internal sealed interface ChannelControlDialog {
    data object Ban : ChannelControlDialog

    data object Key : ChannelControlDialog

    data object Limit : ChannelControlDialog

    data class Except(
        val letter: Char,
        val invite: Boolean,
    ) : ChannelControlDialog

    data object CustomMode : ChannelControlDialog
}
