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
 * The corner style has no effect unless the density is COMFORTABLE. Padding, avatar and code-block
 * sizes never depend on the message spacing.
 */
fun spacingFor(
    density: LayoutDensity,
    messageSpacing: MessageSpacing = MessageSpacing.DEFAULT,
    cornerStyle: BubbleCornerStyle = BubbleCornerStyle.ROUNDED,
): MotdSpacing {
    val m = multiplier(messageSpacing)
    return when (density) {
        // The fields written as 0.dp * m stay zero at every message spacing, so Compact's gap
        // between groups and its inner bubble padding never grow.
        LayoutDensity.COMPACT -> MotdSpacing(
            isCompact = true,
            isTwoLine = false,
            groupGutter = 12.dp,
            messageGapInGroup = 1.dp * m,
            messageGapBetweenGroups = 0.dp * m,
            bubbleHorizontalPadding = 4.dp,
            bubbleVerticalPadding = 8.dp,
            bubbleInnerVerticalPadding = 0.dp * m,
            bubbleInnerHorizontalPadding = 0.dp * m,
            bubbleCornerLarge = 12.dp,
            bubbleCornerSmall = 6.dp,
            avatarSize = 26.dp,
            initialsBubbleSize = 34.dp,
            phoneItemSpacing = 2.dp * m,
            tabletDetailItemSpacing = 2.dp * m,
            codeBlockPadding = 6.dp,
            listAvatarSize = 40.dp,
            listAvatarStartPadding = 32.dp,
        )
        LayoutDensity.COMFORTABLE -> {
            val (large, small) = comfortableCorners(cornerStyle)
            MotdSpacing(
                isCompact = false,
                isTwoLine = false,
                groupGutter = 12.dp,
                messageGapInGroup = 1.dp * m,
                messageGapBetweenGroups = 1.dp * m,
                bubbleHorizontalPadding = 6.dp,
                bubbleVerticalPadding = 10.dp,
                bubbleInnerVerticalPadding = 2.dp * m,
                bubbleInnerHorizontalPadding = 8.dp * m,
                bubbleCornerLarge = large,
                bubbleCornerSmall = small,
                avatarSize = 32.dp,
                initialsBubbleSize = 40.dp,
                phoneItemSpacing = 3.dp * m,
                tabletDetailItemSpacing = 4.dp * m,
                codeBlockPadding = 10.dp,
                listAvatarSize = 48.dp,
                listAvatarStartPadding = 36.dp,
            )
        }
        // Like Compact, this has zero inner bubble padding at every message spacing, but its
        // vertical bubble padding is the largest of the three densities.
        LayoutDensity.TWO_LINE -> MotdSpacing(
            isCompact = false,
            isTwoLine = true,
            groupGutter = 12.dp,
            messageGapInGroup = 2.dp * m,
            messageGapBetweenGroups = 2.dp * m,
            bubbleHorizontalPadding = 4.dp,
            bubbleVerticalPadding = 12.dp,
            bubbleInnerVerticalPadding = 0.dp * m,
            bubbleInnerHorizontalPadding = 0.dp * m,
            bubbleCornerLarge = 20.dp,
            bubbleCornerSmall = 6.dp,
            avatarSize = 20.dp,
            initialsBubbleSize = 28.dp,
            phoneItemSpacing = 3.dp * m,
            tabletDetailItemSpacing = 4.dp * m,
            codeBlockPadding = 10.dp,
            listAvatarSize = 48.dp,
            listAvatarStartPadding = 36.dp,
        )
    }
}
