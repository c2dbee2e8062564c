/*
 * Builds small preview blocks for settings screens that show how presence, fool-visibility,
 * reply-prefix and deleted-message choices change a chat timeline. Each preview puts its rows
 * inside LocalBehaviorExample, which supplies a fresh avatar state, turns automatic remote media
 * and message actions off, and lays out the content in a tagged column. The rows come from the
 * fixed sample list presenceExample. The other previews reuse its first entry for the sender time,
 * or copy it outright, so every preview shows the same timestamp. Presence modes choose a subset
 * of that list through presenceExampleRows.
 */
package io.github.renvimex.motd.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import io.github.renvimex.motd.R
import io.github.renvimex.motd.data.db.BufferType
import io.github.renvimex.motd.data.db.MessageKind
import io.github.renvimex.motd.data.db.TimelineEventEntity
import io.github.renvimex.motd.data.prefs.FoolsMode
import io.github.renvimex.motd.data.prefs.PresenceMode
import io.github.renvimex.motd.data.visibility.MessageVisibilityPolicy
import io.github.renvimex.motd.data.visibility.MessageVisibilitySpec
import io.github.renvimex.motd.service.prepareReplyDelivery
import io.github.renvimex.motd.ui.chat.FoolCollapseChip
import io.github.renvimex.motd.ui.chat.FoolPlaceholder

@Composable
internal fun PresenceExample(mode: PresenceMode) {
    // The test tag comes from the lowercased mode name, so SMART gives "presence_example_smart".
    LocalBehaviorExample("presence_example_${mode.name.lowercase()}") {
        Text(
            stringResource(R.string.settings_presence_example_context),
            style = MaterialTheme.typography.bodySmall,
        )
        // Only PRIVMSG rows render as bubbles. The JOIN, QUIT and NETSPLIT rows each become their
        // own SystemEventPill, which gets the row text, the number 1, a lambda listing only that
        // text, and the row id.
        presenceExampleRows(mode).forEach { item ->
            if (item.kind == MessageKind.PRIVMSG) {
                MessageBubble(
                    sender = item.sender,
                    text = item.text,
                    serverTime = item.serverTime,
                    isOwn = false,
                    kind = item.kind,
                    links = true,
                )
            } else {
                SystemEventPill(
                    item.text,
                    1,
                    { listOf(item.text) },
                    item.id,
                )
            }
        }
    }
}

@Composable
internal fun FoolVisibilityExample(mode: FoolsMode) {
    // The state is keyed on mode, so switching the setting recreates it as false and the COLLAPSE
    // preview starts collapsed again.
    val expanded = remember(mode) { mutableStateOf(false) }
    LocalBehaviorExample("fool_example_${mode.name.lowercase()}") {
        when (mode) {
            // HIDE shows only the hidden-row label and no bubble at all.
            FoolsMode.HIDE -> Text(
                stringResource(R.string.settings_example_hidden_row),
            )

            FoolsMode.COLLAPSE -> {
                // When expanded, the chip's toggle sets the state back to false and the full
                // bubble appears under it. When collapsed, only the placeholder shows, and
                // clicking it sets the state to true. Both controls keep a 48dp minimum height.
                if (expanded.value) {
                    FoolCollapseChip(
                        sender = "Alex",
                        testTag = "fool_example_collapse_again",
                        modifier = Modifier.heightIn(min = 48.dp),
                        onToggle = { expanded.value = false },
                    )
                    MessageBubble(
                        sender = "Alex",
                        text = stringResource(R.string.settings_chat_preview_message),
                        serverTime = presenceExample[0].serverTime,
                        isOwn = false,
                        kind = MessageKind.PRIVMSG,
                        links = true,
                    )
                } else {
                    FoolPlaceholder(
                        sender = "Alex",
                        modifier = Modifier
                            .heightIn(min = 48.dp)
                            .testTag("fool_example_placeholder"),
                        onClick = { expanded.value = true },
                    )
                }
            }

            // DIMMED shows the same bubble as the expanded COLLAPSE case, with dimmed set to true.
            FoolsMode.DIMMED -> MessageBubble(
                sender = "Alex",
                text = stringResource(R.string.settings_chat_preview_message),
                serverTime = presenceExample[0].serverTime,
                isOwn = false,
                kind = MessageKind.PRIVMSG,
                links = true,
                dimmed = true,
            )
        }
    }
}

@Composable
internal fun ReplyPrefixExample(
    enabled: Boolean,
    modifier: Modifier = Modifier,
) {
    val draft = stringResource(R.string.settings_chat_preview_reply)
    // The delivery is recomputed only when the localized draft or enabled changes. useReplyTags
    // stays true while includeReplyPrefix follows the setting, so only the prefix choice changes
    // the bubble text. Only delivery.text is read from the result.
    val delivery = remember(draft, enabled) {
        prepareReplyDelivery(
            draft = draft,
            replyToMsgId = "example-parent",
            replySender = "Alex",
            bufferType = BufferType.CHANNEL,
            includeReplyPrefix = enabled,
            useReplyTags = true,
        )
    }
    val parentText = stringResource(R.string.settings_chat_preview_message)
    // The quoted parent is built from the same sample message string used by the other previews
    // and is rebuilt only when that string changes.
    val replyPreview = remember(parentText) { ReplyPreviewData("Alex", parentText) }
    LocalBehaviorExample("reply_prefix_example", modifier) {
        MessageBubble(
            sender = "You",
            text = delivery.text,
            serverTime = presenceExample[0].serverTime,
            isOwn = true,
            kind = MessageKind.PRIVMSG,
            links = true,
            replyTo = replyPreview,
        )
        // A small note is placed under the bubble, inside the same tagged column.
        Text(
            stringResource(R.string.settings_reply_example_fallback),
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

@Composable
internal fun DeletedMessageExample(
    show: Boolean,
    modifier: Modifier = Modifier,
) {
    val text = stringResource(R.string.settings_deleted_example_text)
    val deleted = remember(text) {
        // The copy keeps the id, sender and time of the first sample row and changes only the kind
        // to REDACTED and the text to the localized string.
        presenceExample[0].copy(kind = MessageKind.REDACTED, text = text)
    }
    // The policy is rebuilt whenever show changes. Its timeline check on the redacted row decides
    // between the bubble and the hidden-row label.
    val policy = remember(show) { MessageVisibilityPolicy(MessageVisibilitySpec(showDeleted = show)) }
    LocalBehaviorExample("deleted_message_example", modifier) {
        if (policy.timeline(deleted)) {
            MessageBubble(
                sender = deleted.sender,
                text = deleted.text,
                serverTime = deleted.serverTime,
                isOwn = false,
                kind = deleted.kind,
                links = true,
            )
        } else {
            Text(
                stringResource(R.string.settings_example_hidden_row),
            )
        }
    }
}

// Renders example rows with remote avatars, remote media and message actions turned off.
@Composable
internal fun LocalBehaviorExample(
    tag: String,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // remember has no keys here, so each example keeps one RemoteAvatarState for as long as it
    // stays in composition.
    val remoteAvatars = remember {
        RemoteAvatarState()
    }
    CompositionLocalProvider(
        LocalRemoteAvatars provides remoteAvatars,
        LocalAutomaticRemoteMedia provides false,
        LocalMessageActionsEnabled provides false,
    ) {
        // The caller's modifier comes first, then 8dp vertical padding and the tag. Children are
        // spaced 8dp apart and start-aligned.
        Column(
            modifier = modifier
                .padding(vertical = 8.dp)
                .testTag(tag),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            content()
        }
    }
}

/**
 * ALL returns all five sample rows, SMART returns four, and HIDDEN returns only the opening
 * message.
 */
internal fun presenceExampleRows(mode: PresenceMode): List<TimelineEventEntity> =
    when (mode) {
        PresenceMode.ALL -> presenceExample
        PresenceMode.SMART -> smartPresenceExample
        PresenceMode.HIDDEN -> hiddenPresenceExample
    }

/**
 * There are five rows with accountId -1, and their serverTime values step by 60_000 ms, from
 * 1_704_110_040_000 to 1_704_110_280_000. Index 0 is the only PRIVMSG, and other previews read or
 * copy it, so it must stay first.
 */
internal val presenceExample: List<TimelineEventEntity> = listOf(
    TimelineEventEntity(
        id = 1L,
        accountId = -1L,
        serverTime = 1_704_110_040_000L,
        sender = "Alex",
        senderAccountKey = "alex",
        kind = MessageKind.PRIVMSG,
        text = "Hello everyone",
        eventBatchId = "example-speech",
    ),
    TimelineEventEntity(
        id = 2L,
        accountId = -1L,
        serverTime = 1_704_110_100_000L,
        sender = "Robin",
        senderAccountKey = "robin",
        kind = MessageKind.JOIN,
        text = "Robin joined",
        eventBatchId = "example-silent",
    ),
    TimelineEventEntity(
        id = 3L,
        accountId = -1L,
        serverTime = 1_704_110_160_000L,
        sender = "Alex",
        senderAccountKey = "alex",
        kind = MessageKind.QUIT,
        text = "Alex left",
        eventBatchId = "example-recent",
    ),
    TimelineEventEntity(
        id = 4L,
        accountId = -1L,
        serverTime = 1_704_110_220_000L,
        sender = "You",
        senderAccountKey = "you",
        kind = MessageKind.JOIN,
        text = "You joined",
        isOwn = true,
        eventBatchId = "example-own",
    ),
    TimelineEventEntity(
        id = 5L,
        accountId = -1L,
        serverTime = 1_704_110_280_000L,
        sender = "",
        kind = MessageKind.NETSPLIT,
        text = "A network split occurred",
        eventBatchId = "example-aggregate",
    ),
)

/**
 * Indices 0, 2, 3 and 4 are kept, which drops only Robin's join (id 2). The message, Alex's quit,
 * your own join and the netsplit row stay.
 */
private val smartPresenceExample: List<TimelineEventEntity> = listOf(
    presenceExample[0],
    presenceExample[2],
    presenceExample[3],
    presenceExample[4],
)

/**
 * Only the PRIVMSG row is kept, so the HIDDEN preview renders a single bubble and no pills.
 */
private val hiddenPresenceExample: List<TimelineEventEntity> = listOf(
    presenceExample[0],
)
