/*
 * Draws one chat message in the compact layout, where the sender and the body share a single
 * styled text line. CompactMessageRow reads theme colors and builds that line through
 * buildCompactLine inside remember. It lays the line out in a Column: an optional reply bubble,
 * the text line with the status icon and timestamp at its trailing end, then optional inline
 * media, a link preview card and the reaction row. buildCompactLine adds a nick prefix according
 * to the message kind, then passes the body to appendRichText with body, link and code styles.
 */
package io.github.renvimex.motd.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.github.renvimex.motd.R
import io.github.renvimex.motd.data.db.MessageKind
import io.github.renvimex.motd.data.prefs.LayoutDensity
import io.github.renvimex.motd.data.repo.LinkPreview
import io.github.renvimex.motd.irc.proto.IrcIdentityRules
import io.github.renvimex.motd.ui.theme.LocalSpacing
import io.github.renvimex.motd.ui.theme.LocalTimestampConfig
import io.github.renvimex.motd.ui.theme.MotdTheme
import io.github.renvimex.motd.ui.theme.NickColorScheme

/**
 * Alpha for the sender-colored wash behind every row that has no mention, so the nick color shows
 * only faintly across the whole row.
 */
private const val COMPACT_ROW_TINT_ALPHA = 0.1f

/**
 * Compact row layout with nick and message body flowing inline.
 */
@Composable
fun CompactMessageRow(
    sender: String,
    displaySender: String,
    networkId: Long?,
    text: String,
    formattedTime: String,
    isSelf: Boolean,
    isBot: Boolean,
    kind: MessageKind,
    nickColors: NickColorScheme,
    modifier: Modifier = Modifier,
    hasMention: Boolean = false,
    showSender: Boolean = true,
    senderIsFriend: Boolean = false,
    failed: Boolean = false,
    pending: Boolean = false,
    reply: ReplyPreviewData? = null,
    onReplyClick: (() -> Unit)? = null,
    imageUrl: String? = null,
    linkPreview: LinkPreview? = null,
    linkPreviewLoading: Boolean = false,
    linkPreviewResolved: Boolean = false,
    reactions: List<ReactionChip> = emptyList(),
    knownNicks: Set<String> = emptySet(),
    identityRules: IrcIdentityRules = IrcIdentityRules(),
    onLongPress: () -> Unit = {},
    onClick: (() -> Unit)? = null,
    onClickLabel: String? = null,
    onReact: (String) -> Unit = {},
    onImageClick: (String) -> Unit = {},
    onLinkPreviewClick: () -> Unit = {},
    onSenderClick: (() -> Unit)? = null,
) {
    val spacing = LocalSpacing.current
    // Keyed on the raw sender rather than displaySender, so a different display name keeps the
    // same color; onSurfaceVariant is passed as the second argument.
    val nickColor = nickColors.nick(sender, MaterialTheme.colorScheme.onSurfaceVariant)
    val onSurface = MaterialTheme.colorScheme.onSurface
    val primary = MaterialTheme.colorScheme.primary
    // Code spans get this translucent background, and onSurfaceVariant as their text color,
    // through buildCompactLine's codeBackground and codeColor parameters.
    val codeBackground = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.72f)
    val onSurfaceVariant = MaterialTheme.colorScheme.onSurfaceVariant
    // Passed as nickFontSize, so the nick renders at bodyMedium size while the Text itself uses
    // bodyLarge.
    val bodySize = MaterialTheme.typography.bodyMedium.fontSize

    // Friend highlighting: subtle primary tint on the sender
    val friendTint = if (senderIsFriend) {
        primary.copy(alpha = 0.12f)
    } else {
        Color.Unspecified
    }
    // Used as the row background: a mention replaces the nick-color wash with secondaryContainer
    // at 55% alpha, otherwise the sender's color at COMPACT_ROW_TINT_ALPHA.
    val mentionTint = when {
        hasMention -> MaterialTheme.colorScheme.secondaryContainer.copy(alpha = 0.55f)
        else -> nickColor.copy(alpha = COMPACT_ROW_TINT_ALPHA)
    }
    val mentionColor = rememberMentionColor(knownNicks, nickColors, identityRules)
    val actionLabel = stringResource(R.string.chat_bubble_actions)

    // friendTint is not a key, but senderIsFriend and primary fully determine it, so a change in
    // either still rebuilds the line; imageUrl is a key because withoutMediaPreviewUrl receives
    // it.
    val line = remember(displaySender, imageUrl, text, kind, isBot, nickColor, onSurface, primary, senderIsFriend, showSender, mentionColor, codeBackground, onSurfaceVariant, bodySize) {
        withoutMediaPreviewUrl(buildCompactLine(displaySender, text, kind, nickColor, onSurface, primary, friendTint, showSender, isBot, mentionColor, codeBackground, onSurfaceVariant, bodySize), imageUrl)
    }
    // Background and clicks come before padding, so both the tint and the touch target cover the
    // padded area and not just the content.
    val rowMod = modifier
        .fillMaxWidth()
    .background(mentionTint)
        .messageRowClicks(onClick, onClickLabel, onLongPress, actionLabel)
        .padding(horizontal = spacing.messageOuterHPad, vertical = spacing.compactRowVPad)
    Column(rowMod) {
        if (reply != null) {
            ReplyMiniBubble(reply = reply, nickColors = nickColors, onClick = onReplyClick)
        }
        // The text takes weight 1f, so the status and timestamp keep their natural width and long
        // messages wrap inside the text.
        Row {
        Text(
            text = line,
            modifier = if (onSenderClick != null) {
                Modifier
                    .weight(1f)
                    .messageRowClicks(onSenderClick, null, onLongPress, actionLabel)
                    .padding(end = 6.dp)
            } else {
                Modifier.weight(1f)
            },
            style = MaterialTheme.typography.bodyLarge,
        )
        Row(
            modifier = Modifier.padding(top = 2.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            MessageStatusIcon(isSelf = isSelf, pending = pending, failed = failed)
            // Only the timestamp depends on tsConfig.show; the status icon is drawn either way.
            val tsConfig = LocalTimestampConfig.current
            if (tsConfig.show) {
                Text(
                    text = formattedTime,
                    color = if (failed) {
                        MaterialTheme.colorScheme.error
                    } else {
                        MaterialTheme.colorScheme.onSurfaceVariant
                    },
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
    }
        // Capped at 280×200dp with a 4:3 ratio: a width of 280 would need a height of 210, which
        // exceeds the cap, so in a wide enough row the preview settles at about 267×200dp.
        if (imageUrl != null) {
            InlineMediaPreview(
                imageUrl = imageUrl,
                networkId = networkId,
                modifier = Modifier
                    .padding(top = 2.dp)
                    .widthIn(max = 280.dp)
                    .heightIn(max = 200.dp)
                    .aspectRatio(4f / 3f)
                    .clip(RoundedCornerShape(8.dp)),
                onClick = onImageClick,
                onLongClick = onLongPress,
            )
            // Shares the preview's 280dp width cap so the caption lines up under the image.
            MediaOriginCaption(
                rawUrl = imageUrl,
                modifier = Modifier.widthIn(max = 280.dp),
            )
        }
        // shouldShowLinkPreview alone decides whether the card appears; the card then gets
        // linkPreview and the loading flag as they are.
        if (shouldShowLinkPreview(linkPreview, linkPreviewLoading, linkPreviewResolved)) {
            Box(modifier = Modifier.padding(top = 2.dp)) {
                LinkPreviewCard(
                    preview = linkPreview,
                    isLoading = linkPreviewLoading,
                    onClick = onLinkPreviewClick,
                    networkId = networkId,
                )
            }
        }
        // Called for every message, including when reactions is empty.
        ReactionRow(
            reactions = reactions,
            onReactionClick = onReact,
            isSelf = isSelf,
        )
    }
}

/**
 * Build the inline line for compact layout.
 * Regular messages: `nick: message text`
 * Notices: `-nick- message text`
 */
fun buildCompactLine(
    sender: String,
    text: String,
    kind: MessageKind,
    nameColor: Color,
    bodyColor: Color,
    linkColor: Color,
    friendTint: Color,
    showSender: Boolean = true,
    isBot: Boolean = false,
    mentionColor: (String) -> Color? = { null },
    codeBackground: Color = Color.Unspecified,
    codeColor: Color = Color.Unspecified,
    nickFontSize: TextUnit = 14.sp,
): AnnotatedString = buildAnnotatedString {
    // Bold nick in the sender color with friendTint behind it; Color.Unspecified there leaves no
    // background.
    val nickStyle = SpanStyle(
        color = nameColor,
        fontSize = nickFontSize,
        fontWeight = FontWeight.Bold,
        background = friendTint,
    )

    // With showSender false the line is only the formatted body. For a name N returned by
    // botDisplayName, NOTICE yields "-N- " and every other kind yields "N: ", with the colon and
    // space in bodyColor.
    if (showSender) {
        when (kind) {
            MessageKind.NOTICE -> {
                withStyle(nickStyle) {
                    append("-" + botDisplayName(sender, isBot) + "-")
                }
                append(" ")
            }
            else -> {
                withStyle(nickStyle) {
                    append(botDisplayName(sender, isBot))
                }
                withStyle(SpanStyle(color = bodyColor)) {
                    append(": ")
                }
            }
        }
    }

    val body = SpanStyle(color = bodyColor)
    val link = SpanStyle(
        color = linkColor,
        textDecoration = TextDecoration.Underline,
    )
    val code = SpanStyle(
        color = codeColor,
        fontStyle = FontStyle.Normal,
        fontFamily = FontFamily.Monospace,
        background = codeBackground,
    )
    // appendRichText writes into this same builder after the prefix, so the nick always comes
    // first and the body follows.
    appendRichText(this, text, body, link, code, mentionColor)
}

/**
 * Shows the row at compact density with a fixed sample message; only required parameters are set,
 * so mention, reply, media and reactions use their defaults.
 */
@Preview(showBackground = true)
@Composable
private fun CompactMessageRowPreview() {
    MotdTheme(density = LayoutDensity.COMPACT) {
        CompactMessageRow(
            sender = "alice",
            displaySender = "alice",
            networkId = 1L,
            text = "Hello, world!",
            formattedTime = "12:00",
            isSelf = false,
            isBot = false,
            kind = MessageKind.PRIVMSG,
            nickColors = NickColorScheme.SynthwaveNight,
        )
    }
}
