/*
 * Models events from channel info operations; its only case signals that a leave was accepted.
 */
package io.github.renvimex.motd.ui.channelinfo

sealed interface ChannelInfoOperationEvent {
    data object LeaveAccepted : ChannelInfoOperationEvent
}
