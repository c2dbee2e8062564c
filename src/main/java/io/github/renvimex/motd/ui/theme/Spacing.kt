package io.github.renvimex.motd.ui.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import io.github.renvimex.motd.data.prefs.BubbleCornerStyle
import io.github.renvimex.motd.data.prefs.LayoutDensity
import io.github.renvimex.motd.data.prefs.MessageSpacing

/**
 * Used when nothing is provided, giving Comfortable density with default spacing and rounded
 * corners (20dp large and 6dp small).
 */
val LocalSpacing = staticCompositionLocalOf { spacingFor(LayoutDensity.COMFORTABLE) }

/**
 * Only values written as "* m" are scaled. For example, RELAXED turns Comfortable's 8dp inner
 * horizontal padding into 14dp and its 1dp group gap into 1.75dp.
 */
private fun multiplier(spacing: MessageSpacing) = when (spacing) {
    MessageSpacing.COMPACT -> 0.5f
    MessageSpacing.DEFAULT -> 1f
    MessageSpacing.RELAXED -> 1.75f
}

/** Large and small bubble corner radii used by the Comfortable density, per corner style. */
private fun comfortableCorners(style: BubbleCornerStyle): Pair<Dp, Dp> = when (style) {
    BubbleCornerStyle.SQUARE -> 2.dp to 2.dp
    BubbleCornerStyle.SUBTLE -> 12.dp to 4.dp
    BubbleCornerStyle.ROUNDED -> 20.dp to 6.dp
}

/**
 * The corner style has no effect unless the density is COMFORTABLE. Pill, action and list paddings
 * and avatar sizes never depend on the message spacing.
 */
fun spacingFor(
    density: LayoutDensity,
    messageSpacing: MessageSpacing = MessageSpacing.DEFAULT,
    cornerStyle: BubbleCornerStyle = BubbleCornerStyle.ROUNDED,
): MotdSpacing {
    val m = multiplier(messageSpacing)
    return when (density) {
        // The fields written as 0.dp * m stay zero at every message spacing, so Compact's gap
        // at a sender change and its inner bubble padding never grow.
        LayoutDensity.COMPACT -> MotdSpacing(
            compact = true,
            twoLine = false,
            messageOuterHPad = 12.dp,
            bubbleBurstGap = 1.dp * m,
            bubbleBreakGap = 0.dp * m,
            actionVPad = 4.dp,
            chatListVPad = 8.dp,
            bubbleInnerVPad = 0.dp * m,
            bubbleInnerHPad = 0.dp * m,
            bubbleCorner = 12.dp,
            bubbleGroupedCorner = 6.dp,
            bubbleAvatar = 26.dp,
            bubbleAvatarColumn = 34.dp,
            compactRowVPad = 2.dp * m,
            bubbleRowVPad = 2.dp * m,
            systemPillVPad = 6.dp,
            chatListAvatar = 40.dp,
            memberAvatar = 32.dp,
        )
        LayoutDensity.COMFORTABLE -> {
            val (large, small) = comfortableCorners(cornerStyle)
            MotdSpacing(
                compact = false,
                twoLine = false,
                messageOuterHPad = 12.dp,
                bubbleBurstGap = 1.dp * m,
                bubbleBreakGap = 1.dp * m,
                actionVPad = 6.dp,
                chatListVPad = 10.dp,
                bubbleInnerVPad = 2.dp * m,
                bubbleInnerHPad = 8.dp * m,
                bubbleCorner = large,
                bubbleGroupedCorner = small,
                bubbleAvatar = 32.dp,
                bubbleAvatarColumn = 40.dp,
                compactRowVPad = 3.dp * m,
                bubbleRowVPad = 4.dp * m,
                systemPillVPad = 10.dp,
                chatListAvatar = 48.dp,
                memberAvatar = 36.dp,
            )
        }
        // Like Compact, this has zero inner bubble padding at every message spacing, but its
        // chat list padding is the largest of the three densities.
        LayoutDensity.TWO_LINE -> MotdSpacing(
            compact = false,
            twoLine = true,
            messageOuterHPad = 12.dp,
            bubbleBurstGap = 2.dp * m,
            bubbleBreakGap = 2.dp * m,
            actionVPad = 4.dp,
            chatListVPad = 12.dp,
            bubbleInnerVPad = 0.dp * m,
            bubbleInnerHPad = 0.dp * m,
            bubbleCorner = 20.dp,
            bubbleGroupedCorner = 6.dp,
            bubbleAvatar = 20.dp,
            bubbleAvatarColumn = 28.dp,
            compactRowVPad = 3.dp * m,
            bubbleRowVPad = 4.dp * m,
            systemPillVPad = 10.dp,
            chatListAvatar = 48.dp,
            memberAvatar = 36.dp,
        )
    }
}
