/*
 * Identifies which channel tool command a ChannelToolEvent.Sent reports having sent.
 */
package io.github.renvimex.motd.ui.channelinfo

enum class ChannelToolSummary { MODE, BAN, UNBAN, EXCEPTION }
