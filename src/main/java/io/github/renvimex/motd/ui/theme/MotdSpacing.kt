package io.github.renvimex.motd.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp

/**
 * Spacing tokens for the message area and lists, tied to the compact and two-line display modes.
 */
@Immutable
data class MotdSpacing(
    val compact: Boolean,
    val twoLine: Boolean,

    // Message area
    val messageOuterHPad: Dp,    // horizontal inset of a live message row from screen edge
    val compactRowVPad: Dp,      // vertical padding around a compact (IRC-style) row
    val bubbleRowVPad: Dp,       // vertical padding around a bubble row
    val bubbleInnerVPad: Dp,     // vertical padding inside a message bubble
    val bubbleInnerHPad: Dp,     // horizontal padding inside a message bubble
    val bubbleBurstGap: Dp,      // gap between messages within a burst (grouped)
    val bubbleBreakGap: Dp,      // gap at a sender change / day boundary
    val bubbleCorner: Dp,        // bubble corner radius
    val bubbleGroupedCorner: Dp, // squarer corner for grouped (non-tail) bubbles
    val bubbleAvatar: Dp,        // tail avatar size (bubble layout)
    val bubbleAvatarColumn: Dp,  // avatar column width incl. spacing (bubble layout)
    val actionVPad: Dp,          // vertical padding of a grouped action/status line
    val systemPillVPad: Dp,      // vertical padding around a system row/pill

    // Lists (chat list + members)
    val chatListVPad: Dp,
    val chatListAvatar: Dp,
    val memberAvatar: Dp,
)
