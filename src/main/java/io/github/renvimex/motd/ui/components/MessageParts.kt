/*
 * Composes the parts of a chat row. MessageBubble chooses its colours by whether the message is
 * the user's own or mentions them, builds the body once per set of inputs through appendRichText
 * or as plain text, and stacks the sender, a ReplyMiniBubble, the body, a status icon with the
 * time and a ReactionRow. rememberRoutedImage fetches image bytes with the media client from
 * LocalNetworkMediaHttp and decodes them off the main thread for InlineMediaPreview. The link
 * preview card, origin caption and system event pill are separate pieces, and
 * withoutMediaPreviewUrl and shouldShowLinkPreview decide what text and preview a row keeps when
 * media or a link preview is shown.
 */
package io.github.renvimex.motd.ui.components

import android.graphics.BitmapFactory
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.State
import androidx.compose.runtime.produceState
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import io.github.renvimex.motd.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.onLongClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import io.github.renvimex.motd.data.db.MessageKind
import io.github.renvimex.motd.data.repo.LinkPreview
import io.github.renvimex.motd.irc.format.plainIrcText
import io.github.renvimex.motd.ui.theme.LocalNickColors
import io.github.renvimex.motd.ui.theme.LocalTimestampConfig
import io.github.renvimex.motd.ui.theme.NickColorScheme
import java.net.URI
import java.text.DateFormat
import java.util.Date

/** The message a reply points at, as its row shows it. */
data class ReplyPreviewData(val sender: String, val text: String, val ircFormattedText: String? = null)

/** One emoji under a message: how many reacted with it and whether the user did. */
data class ReactionChip(val emoji: String, val count: Int, val mine: Boolean)

/**
 * Draws a message's reaction chips, or nothing when there are none. Chips the user added use the
 * primary container colour. A tap passes only the emoji to onReactionClick, which decides what the
 * tap does.
 */
@Composable
fun ReactionRow(reactions: List<ReactionChip>, onReactionClick: (String) -> Unit, isSelf: Boolean) {
    if (reactions.isEmpty()) return
    /**
     * spacedBy with an alignment packs the chips to the end for the user's own messages and to the
     * start for others.
     */
    Row(Modifier.padding(top = 2.dp), horizontalArrangement = Arrangement.spacedBy(4.dp, if (isSelf) Alignment.End else Alignment.Start)) {
        reactions.forEach { chip ->
            Surface(
                onClick = { onReactionClick(chip.emoji) },
                shape = RoundedCornerShape(12.dp),
                color = if (chip.mine) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.surfaceVariant,
            ) {
                Text("${chip.emoji} ${chip.count}", Modifier.padding(horizontal = 8.dp, vertical = 2.dp), style = MaterialTheme.typography.labelMedium)
            }
        }
    }
}

/**
 * A one-line quote of the replied-to message, tinted with the sender's nick colour; it is
 * clickable only when onClick is given.
 */
@Composable
fun ReplyMiniBubble(reply: ReplyPreviewData, nickColors: NickColorScheme, onClick: (() -> Unit)?) {
    val color = nickColors.nick(reply.sender, MaterialTheme.colorScheme.primary)
    Row(
        Modifier.padding(bottom = 2.dp).background(color.copy(alpha = 0.1f), RoundedCornerShape(6.dp))
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(horizontal = 6.dp, vertical = 2.dp),
    ) {
        Box(Modifier.width(2.dp).size(2.dp, 16.dp).background(color))
        Text(reply.sender, Modifier.padding(horizontal = 4.dp), color = color, style = MaterialTheme.typography.labelMedium, fontWeight = FontWeight.Bold)
        // Prefers the IRC-formatted text with its codes stripped, falls back to the plain text,
        // and cuts it to one ellipsised line.
        Text(reply.ircFormattedText?.plainIrcText() ?: reply.text, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.labelMedium)
    }
}

/**
 * Shows delivery state only on the user's own messages.
 */
@Composable
fun MessageStatusIcon(isSelf: Boolean, pending: Boolean, failed: Boolean) {
    if (!isSelf) return
    // Failure is checked first, so a message marked both pending and failed shows the error icon.
    val (icon, tint) = when {
        failed -> Icons.Filled.ErrorOutline to MaterialTheme.colorScheme.error
        pending -> Icons.Filled.Schedule to MaterialTheme.colorScheme.onSurfaceVariant
        else -> Icons.Filled.Done to MaterialTheme.colorScheme.onSurfaceVariant
    }
    Icon(icon, null, Modifier.padding(end = 2.dp).size(12.dp), tint = tint)
}

/** A fetched image: its bytes (for saving and sharing) and the decoded picture. */
class RoutedImage(val bytes: ByteArray, val bitmap: ImageBitmap)

/** [url] fetched along [networkId]'s media route and decoded; null while loading. */
@Composable
fun rememberRoutedImage(url: String, networkId: Long?): State<Result<RoutedImage>?> {
    val http = LocalNetworkMediaHttp.current
    /**
     * The fetch restarts whenever the URL, network or media client changes, and the value returns
     * to null until it finishes.
     */
    return produceState<Result<RoutedImage>?>(null, url, networkId, http) {
        value = runCatching {
            // A missing media client or a failed fetch becomes a failed Result through runCatching
            // rather than a crash.
            val bytes = checkNotNull(http).bytes(url, networkId)
            // Decoding runs on the Default dispatcher; bytes BitmapFactory cannot decode give
            // null, which checkNotNull turns into a failure.
            RoutedImage(bytes, withContext(Dispatchers.Default) { checkNotNull(BitmapFactory.decodeByteArray(bytes, 0, bytes.size)).asImageBitmap() })
        }
    }
}

/** A message's image, loaded along the network's media route; a tap opens it. */
@Composable
fun InlineMediaPreview(imageUrl: String, networkId: Long?, modifier: Modifier, onClick: (String) -> Unit, onLongClick: () -> Unit) {
    val label = stringResource(R.string.chat_image_open)
    @OptIn(ExperimentalFoundationApi::class)
    Box(modifier.background(MaterialTheme.colorScheme.surfaceVariant).combinedClickable(onClickLabel = label, onLongClick = onLongClick) { onClick(imageUrl) }) {
        // While loading or after a failure the box shows only its background colour, yet it stays
        // clickable. The open label is used both as the click label and as the image's
        // description.
        rememberRoutedImage(imageUrl, networkId).value?.getOrNull()?.let {
            Image(it.bitmap, label, Modifier.fillMaxSize().testTag("inline_image"), contentScale = ContentScale.Crop)
        }
    }
}

@Composable
fun MediaOriginCaption(rawUrl: String, modifier: Modifier) {
    // A URL that fails to parse or has no host renders nothing.
    val host = remember(rawUrl) { runCatching { URI(rawUrl).host }.getOrNull() } ?: return
    Text(host, modifier, style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant, maxLines = 1)
}

/**
 * Shown while loading even with no data yet; once resolved, only when a preview exists. Loading
 * false, resolved true and preview null gives false.
 */
fun shouldShowLinkPreview(preview: LinkPreview?, loading: Boolean, resolved: Boolean): Boolean = loading || (resolved && preview != null)

@Composable
fun LinkPreviewCard(preview: LinkPreview?, isLoading: Boolean, onClick: () -> Unit, networkId: Long?) {
    Surface(onClick = onClick, shape = RoundedCornerShape(8.dp), color = MaterialTheme.colorScheme.surfaceVariant, modifier = Modifier.widthIn(max = 280.dp)) {
        Column(Modifier.padding(8.dp).alpha(if (isLoading) 0.5f else 1f)) {
            preview?.siteName?.let { Text(it, style = MaterialTheme.typography.labelSmall) }
            // The title falls back to the URL, and to empty text when there is no preview at all.
            Text(preview?.title ?: preview?.url.orEmpty(), style = MaterialTheme.typography.titleSmall, maxLines = 2)
            preview?.description?.let { Text(it, style = MaterialTheme.typography.bodySmall, maxLines = 3) }
        }
    }
}

/** The line without the media URL that the row already shows as a preview. */
fun withoutMediaPreviewUrl(line: AnnotatedString, imageUrl: String?): AnnotatedString {
    if (imageUrl == null) return line
    // Only the first occurrence is removed. Spans on either side are kept, so see URL now becomes
    // see, two spaces, now.
    val at = line.text.indexOf(imageUrl).takeIf { it >= 0 } ?: return line
    return line.subSequence(0, at) + line.subSequence(at + imageUrl.length, line.length)
}

/** Tap and long press on a message row, with the long press named for accessibility. */
@OptIn(ExperimentalFoundationApi::class)
fun Modifier.messageRowClicks(onClick: (() -> Unit)?, onClickLabel: String?, onLongPress: () -> Unit, actionLabel: String): Modifier =
    combinedClickable(onClickLabel = onClickLabel, onLongClickLabel = actionLabel, onLongClick = onLongPress) { onClick?.invoke() }
        .semantics { onLongClick(actionLabel) { onLongPress(); true } }

/**
 * Marks bot senders in their shown name, so foo becomes foo [bot].
 */
fun botDisplayName(sender: String, isBot: Boolean): String = if (isBot) "$sender [bot]" else sender

/** A message in a bubble: the sender over the text, own messages to the end. */
@Composable
fun MessageBubble(
    sender: String,
    text: String,
    serverTime: Long,
    isOwn: Boolean,
    kind: MessageKind,
    links: Boolean,
    dimmed: Boolean = false,
    replyTo: ReplyPreviewData? = null,
    modifier: Modifier = Modifier,
    showSender: Boolean = true,
    pending: Boolean = false,
    failed: Boolean = false,
    hasMention: Boolean = false,
    mentionColor: (String) -> Color? = { null },
    reactions: List<ReactionChip> = emptyList(),
    onReact: (String) -> Unit = {},
    onReplyClick: (() -> Unit)? = null,
    onSenderClick: (() -> Unit)? = null,
    onLongPress: () -> Unit = {},
) {
    val nickColors = LocalNickColors.current
    val scheme = MaterialTheme.colorScheme
    // The user's own message takes precedence over a mention when choosing the bubble colours.
    val colors = when {
        isOwn -> MessageBubbleRoleColors(scheme.primaryContainer, scheme.onPrimaryContainer)
        hasMention -> MessageBubbleRoleColors(scheme.tertiaryContainer, scheme.onTertiaryContainer)
        else -> MessageBubbleRoleColors(scheme.surfaceVariant, scheme.onSurfaceVariant)
    }
    // Rebuilt only when an input changes. mentionColor is a key, so callers should pass a stable
    // lambda, as rememberMentionColor does.
    val body = remember(sender, text, kind, colors, mentionColor, links) {
        buildAnnotatedString {
            // An action is shown as the sender's name after an asterisk, written before the body.
            if (kind == MessageKind.ACTION) append("* $sender ")
            val link = SpanStyle(color = scheme.primary, textDecoration = TextDecoration.Underline)
            if (links) appendRichText(this, text, SpanStyle(color = colors.content), link, SpanStyle(fontFamily = FontFamily.Monospace), mentionColor)
            else withStyle(SpanStyle(color = colors.content)) { append(text.plainIrcText()) }
        }
    }
    Column(modifier.fillMaxWidth().alpha(if (dimmed) 0.5f else 1f), horizontalAlignment = if (isOwn) Alignment.End else Alignment.Start) {
        // The bubble takes long presses, named Message actions for accessibility, but no tap
        // action.
        Column(
            Modifier.widthIn(max = 320.dp).background(colors.container, RoundedCornerShape(12.dp))
                .messageRowClicks(null, null, onLongPress, "Message actions").padding(horizontal = 10.dp, vertical = 6.dp),
        ) {
            // The sender line is left out for the user's own messages and when the caller hides
            // it.
            if (showSender && !isOwn) {
                Text(
                    sender, color = nickColors.nick(sender, scheme.primary), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelLarge,
                    modifier = if (onSenderClick != null) Modifier.clickable(onClick = onSenderClick) else Modifier,
                )
            }
            replyTo?.let { ReplyMiniBubble(it, nickColors, onReplyClick) }
            Text(body, style = MaterialTheme.typography.bodyLarge)
            Row(Modifier.align(Alignment.End), verticalAlignment = Alignment.CenterVertically) {
                MessageStatusIcon(isOwn, pending, failed)
                if (LocalTimestampConfig.current.show) {
                    // serverTime is read as epoch milliseconds and shown in the default locale's
                    // short time format, in the error colour when sending failed.
                    Text(DateFormat.getTimeInstance(DateFormat.SHORT).format(Date(serverTime)), style = MaterialTheme.typography.labelSmall, color = if (failed) scheme.error else colors.content)
                }
            }
        }
        ReactionRow(reactions, onReact, isOwn)
    }
}

/** Joins, parts, nick changes and other chat events, folded into one line that opens to show each. */
@Composable
fun SystemEventPill(text: String, count: Int, expandedLines: () -> List<String>, id: Long) {
    // Remembered per id, so the pill closes again when it shows a different event.
    var open by remember(id) { mutableStateOf(false) }
    Column(Modifier.fillMaxWidth().padding(vertical = 2.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        // Only a pill folding several events can be opened.
        Surface(onClick = { if (count > 1) open = !open }, shape = RoundedCornerShape(12.dp), color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.6f)) {
            // The first event's text plus how many more are folded in: a count of 3 shows text
            // (+2).
            Text(if (count > 1) "$text (+${count - 1})" else text, Modifier.padding(horizontal = 10.dp, vertical = 3.dp), style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        // expandedLines is called only while the pill is open, so the folded lines are built only
        // when shown.
        if (open) expandedLines().forEach { Text(it, style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant) }
    }
}
