/*
 * Draws a settings preview of a short conversation using the layout choices passed in, not the
 * ones already in effect around it. It builds spacing from density, message spacing and bubble
 * corners, then provides that spacing, the shadow flag, a fresh avatar state and two false flags
 * through composition locals, so the MessageBubble calls inside read the preview values. Four
 * sample bubbles sit over the chosen wallpaper, inside the chosen conversation font scale. Test
 * tags encode each setting, so UI tests can check which configuration is shown. densityLabel and
 * densityDescription map each LayoutDensity to its localized text.
 */
package io.github.renvimex.motd.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.github.renvimex.motd.R
import io.github.renvimex.motd.data.db.MessageKind
import io.github.renvimex.motd.data.prefs.BubbleCornerStyle
import io.github.renvimex.motd.data.prefs.LayoutDensity
import io.github.renvimex.motd.data.prefs.MessageSpacing
import io.github.renvimex.motd.data.prefs.WallpaperSelection
import io.github.renvimex.motd.ui.chat.ChatWallpaperBackground
import io.github.renvimex.motd.ui.theme.LocalChatShadowsEnabled
import io.github.renvimex.motd.ui.theme.LocalSpacing
import io.github.renvimex.motd.ui.theme.LocalTimestampConfig
import io.github.renvimex.motd.ui.theme.MotdShapes
import io.github.renvimex.motd.ui.theme.ConversationTypography
import io.github.renvimex.motd.ui.theme.spacingFor

/**
 * A fixed base time keeps the preview's timestamps the same on every render; the bubbles below use
 * it plus 0, 60_000, 120_000 and 180_000 ms, which places them one minute apart.
 */
private const val PREVIEW_MESSAGE_TIME_MILLIS = 1_704_110_040_000L

/**
 * tagPrefix starts every test tag built here, so two previews on one screen get distinct tags;
 * chatShadowsEnabled defaults to the surrounding local value but a caller can pass its own.
 */
@Composable
fun ChatLayoutPreview(
    density: LayoutDensity,
    messageSpacing: MessageSpacing,
    bubbleCorners: BubbleCornerStyle,
    wallpaper: WallpaperSelection,
    conversationFontScalePercent: Int,
    tagPrefix: String,
    modifier: Modifier = Modifier,
    chatShadowsEnabled: Boolean = LocalChatShadowsEnabled.current,
) {
    // Keyed on the three inputs that spacingFor takes, so the spacing is rebuilt only when one of
    // them changes; wallpaper and font scale do not affect it.
    val layoutSpacing = remember(density, messageSpacing, bubbleCorners) {
        spacingFor(density, messageSpacing, bubbleCorners)
    }
    // Remembered with no keys, so one instance lasts while this preview stays in composition;
    // providing it below replaces any outer LocalRemoteAvatars value for the bubbles.
    val previewAvatars = remember { RemoteAvatarState() }
    // These values override the outer ones only for the content inside this block, so the preview
    // does not change the locals seen by the rest of the screen.
    CompositionLocalProvider(
        LocalSpacing provides layoutSpacing,
        LocalChatShadowsEnabled provides chatShadowsEnabled,
        LocalRemoteAvatars provides previewAvatars,
        LocalAutomaticRemoteMedia provides false,
        LocalMessageActionsEnabled provides false,
    ) {
        // LocalTimestampConfig is not overridden here, so it comes from the caller's environment;
        // this function uses it only to build a tag.
        val timestampConfig = LocalTimestampConfig.current
        Column(modifier = modifier.testTag("${tagPrefix}_configuration")) {
            Text(
                text = stringResource(R.string.settings_chat_preview, densityLabel(density)),
                style = MaterialTheme.typography.titleSmall,
                modifier = Modifier.padding(bottom = 8.dp),
            )
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("${tagPrefix}_${density.name.lowercase()}_" + "${messageSpacing.name.lowercase()}_${bubbleCorners.name.lowercase()}"),
                shape = MotdShapes.card,
                color = MaterialTheme.colorScheme.surfaceContainerLow,
                border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant),
            ) {
                // A non-null localImageName means a user image is in use, so the tag says "custom"
                // and the preset name is ignored.
                val presetName = if (wallpaper.localImageName == null) wallpaper.preset.name.lowercase() else "custom"
                Box(Modifier.testTag("${tagPrefix}_wallpaper_${presetName}_${wallpaper.intensity}")) {
                    // matchParentSize makes the wallpaper fill the Box without setting its size,
                    // so the bubble column decides the height; children declared later paint on
                    // top of it.
                    ChatWallpaperBackground(wallpaper = wallpaper, Modifier.matchParentSize())
                    ConversationTypography(conversationFontScalePercent) {
                        // For example, show = true with a format named ISO would give
                        // "<prefix>_timestamps_true_iso".
                        val timestampTag = "${tagPrefix}_timestamps_${timestampConfig.show}_${timestampConfig.format.name.lowercase()}"
                        Column(
                            Modifier
                                .padding(vertical = 8.dp)
                                .testTag(timestampTag),
                        ) {
                            Column(Modifier.testTag("${tagPrefix}_shadows_${chatShadowsEnabled}")) {
                                // The first two bubbles form one series from the same sender: the
                                // first starts it, and the second continues it with
                                // bubbleSeriesStart = false.
                                MessageBubble(
                                    sender = stringResource(R.string.settings_chat_preview_sender),
                                    text = stringResource(R.string.settings_chat_preview_message),
                                    timestampMillis = PREVIEW_MESSAGE_TIME_MILLIS,
                                    self = false,
                                    kind = MessageKind.PRIVMSG,
                                    bubbleSeriesStart = true,
                                )
                                // The burst gap separates bubbles within one series; the break
                                // gaps below come before each new series.
                                Spacer(Modifier.height(layoutSpacing.bubbleBurstGap))
                                MessageBubble(
                                    sender = stringResource(R.string.settings_chat_preview_sender),
                                    text = stringResource(R.string.settings_chat_preview_followup),
                                    timestampMillis = PREVIEW_MESSAGE_TIME_MILLIS + 60_000,
                                    self = false,
                                    kind = MessageKind.PRIVMSG,
                                    bubbleSeriesStart = false,
                                )
                                Spacer(Modifier.height(layoutSpacing.bubbleBreakGap))
                                // The self = true reply starts its own series after the other
                                // sender's messages.
                                MessageBubble(
                                    sender = stringResource(R.string.settings_chat_preview_self),
                                    text = stringResource(R.string.settings_chat_preview_reply),
                                    timestampMillis = PREVIEW_MESSAGE_TIME_MILLIS + 120_000,
                                    self = true,
                                    kind = MessageKind.PRIVMSG,
                                    bubbleSeriesStart = true,
                                )
                                Spacer(Modifier.height(layoutSpacing.bubbleBreakGap))
                                // An ACTION message from the first sender, so the preview also
                                // shows how that kind is styled.
                                MessageBubble(
                                    sender = stringResource(R.string.settings_chat_preview_sender),
                                    text = stringResource(R.string.settings_chat_preview_action),
                                    timestampMillis = PREVIEW_MESSAGE_TIME_MILLIS + 180_000,
                                    self = false,
                                    kind = MessageKind.ACTION,
                                    bubbleSeriesStart = true,
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Used as an expression, the when over the enum must be exhaustive, so adding a LayoutDensity
 * constant will not compile until it is mapped here.
 */
@Composable
fun densityLabel(value: LayoutDensity): String = when (value) {
    LayoutDensity.COMPACT -> stringResource(R.string.settings_density_compact)
    LayoutDensity.COMFORTABLE -> stringResource(R.string.settings_density_comfortable)
    LayoutDensity.TWO_LINE -> stringResource(R.string.settings_density_two_line)
}

/**
 * Follows the same density cases as densityLabel but returns the descriptive strings; a new
 * constant must be added to both.
 */
@Composable
fun densityDescription(value: LayoutDensity): String = when (value) {
    LayoutDensity.COMPACT -> stringResource(R.string.settings_density_compact_desc)
    LayoutDensity.COMFORTABLE -> stringResource(R.string.settings_density_comfortable_desc)
    LayoutDensity.TWO_LINE -> stringResource(R.string.settings_density_two_line_desc)
}
