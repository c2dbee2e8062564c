/*
 * Holds fixed pieces of chat screen UI (labels, icons, dialog texts, a sync spinner and a small
 * chip) as lambdas on one object, so the chat package can pass them as slot content to buttons,
 * dialogs, menus and app bars. Each val is set once when the object loads, so every caller gets
 * the same lambda instance. Only the subtitle lambda takes data, a nullable ChatSubtitleModel; the
 * rest draw fixed content. A lambda with a RowScope, AnimatedContentScope or
 * AnimatedVisibilityScope receiver can only be passed where that scope is supplied.
 * Resource-backed text is looked up with stringResource each time it composes, so it follows the
 * current locale, while the quoted literals always stay in English.
 */
package io.github.renvimex.motd.ui.chat

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Login
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material.icons.outlined.AutoAwesome
import androidx.compose.material.icons.outlined.CloudUpload
import androidx.compose.material.icons.outlined.GroupAdd
import androidx.compose.material.icons.outlined.PeopleOutline
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material.icons.outlined.ViewAgenda
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import io.github.renvimex.motd.R
import io.github.renvimex.motd.ui.components.HistorySyncSpinner

/**
 * Shared composable lambdas used by the chat screen.
 */
object ChatScreenSingletons {

    /**
     * A plain no-receiver slot, so it fits any title parameter typed () -> Unit, such as a dialog
     * or sheet title.
     */
    internal val `lambda$1095157358`: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.agent_context_title),
        )
    }

    // Subtitle content: nothing is shown when there is no subtitle model.
    internal val `lambda$1770004743`: @Composable AnimatedContentScope.(ChatSubtitleModel?) -> Unit = { model ->
        when (model) {
            is ChatSubtitleModel.Text -> Text(
                text = model.value,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.bodySmall,
            )
            // The AnimatedContentScope receiver lets the caller's AnimatedContent animate between
            // a Text subtitle and this empty case, rather than the line vanishing instantly.
            null -> Unit
        }
    }

    /**
     * The AutoMirrored vector is drawn flipped in right-to-left layouts. Its resource description
     * is what screen readers announce for the back action.
     */
    internal val `lambda$-1995562028`: @Composable () -> Unit = {
        Icon(
            imageVector = (Icons.AutoMirrored.Filled.ArrowBack),
            contentDescription = stringResource(id = R.string.chat_back),
        )
    }

    /**
     * The RowScope receiver matches the content slot of Material3 buttons, so this label can be
     * passed straight to a Button or TextButton.
     */
    internal val `lambda$1822684692`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(
                id = R.string.dickord_portal_channels
            ),
        )
    }

    /**
     * The search icon carries its own description because it is used as an icon-only button with
     * no text beside it.
     */
    internal val `lambda$421535334`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Outlined.Search,
            contentDescription = stringResource(id = R.string.chat_search),
        )
    }

    /**
     * The overflow-menu icon is described through the shared action_more string.
     */
    internal val `lambda$712320847`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.MoreVert,
            contentDescription = stringResource(id = R.string.action_more),
        )
    }

    /**
     * A null contentDescription makes accessibility services skip this icon, so the text next to
     * it must carry the meaning.
     */
    internal val `lambda$-846515987`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Outlined.GroupAdd,
            contentDescription = null,
        )
    }

    /**
     * Label for the catch-up action, read from the agent_context strings like the title above.
     */
    internal val `lambda$754954145`: @Composable () -> Unit = {
        Text(
            text = stringResource(
                id = R.string.agent_context_catch_up
            ),
        )
    }

    /**
     * A decorative icon paired with the catch-up label, so it has no description.
     */
    internal val `lambda$58543716`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Outlined.AutoAwesome,
            contentDescription = null,
        )
    }

    /**
     * Label for the notifications entry, taken from the channelinfo strings.
     */
    internal val `lambda$-1531569630`: @Composable () -> Unit = {
        Text(
            text = stringResource(
                id = R.string.channelinfo_notifications
            ),
        )
    }

    /**
     * Decorative icon; the label beside it gives it meaning.
     */
    internal val `lambda$1525307026`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Outlined.ViewAgenda,
            contentDescription = null,
        )
    }

    /**
     * Decorative icon with a null description, like the others beside menu labels.
     */
    internal val `lambda$-1247174967`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Outlined.PeopleOutline,
            contentDescription = null,
        )
    }

    /**
     * Button text for dismissing the account reminder.
     */
    internal val `lambda$1566272256`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(
                id = R.string.account_reminder_not_now
            ),
        )
    }

    /**
     * Button text that leads to account setup; it has a RowScope receiver for a button slot.
     */
    internal val `lambda$-277296461`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(
                id = R.string.account_setup_title
            ),
        )
    }

    /**
     * From here the long-draft dialog uses hard-coded English, so these strings are not translated
     * with the resources.
     */
    internal val `lambda$-2145791863`: @Composable () -> Unit = {
        Text(
            text = ("Long draft"),
        )
    }

    /**
     * The body offers two ways to send a long draft; the two buttons below match the two choices.
     */
    internal val `lambda$723693834`: @Composable () -> Unit = {
        Text(
            text = ("Upload the draft as a paste, or send it as ordinary IRC messages?"),
        )
    }

    /**
     * Confirm-style button label for the paste upload choice.
     */
    internal val `lambda$383647874`: @Composable RowScope.() -> Unit = {
        Text(
            text = ("Upload as paste"),
        )
    }

    /**
     * Button label for sending the draft as ordinary messages.
     */
    internal val `lambda$-613965784`: @Composable RowScope.() -> Unit = {
        Text(
            text = ("Send as messages"),
        )
    }

    /**
     * Dismisses the long-draft dialog; this is a literal, unlike the action_cancel resource used
     * further down.
     */
    internal val `lambda$1125064479`: @Composable RowScope.() -> Unit = {
        Text(
            text = ("Cancel"),
        )
    }

    /**
     * Title of the dialog that confirms a message redaction; the body and the buttons follow.
     */
    internal val `lambda$1833441517`: @Composable () -> Unit = {
        Text(
            text = stringResource(
                id = R.string.chat_redaction_confirm_title
            ),
        )
    }

    /**
     * Body text explaining the redaction that the user is about to confirm.
     */
    internal val `lambda$-674659730`: @Composable () -> Unit = {
        Text(
            text = stringResource(
                id = R.string.chat_redaction_confirm_body
            ),
        )
    }

    /**
     * The delete label reuses the shared action_delete string.
     */
    internal val `lambda$-1565521434`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(
                id = R.string.action_delete
            ),
        )
    }

    /**
     * The cancel label reuses the shared action_cancel string.
     */
    internal val `lambda$2008210664`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(
                id = R.string.action_cancel
            ),
        )
    }

    /**
     * Usable only inside AnimatedVisibility content, so the spinner fades with the caller's
     * visibility state. The 8.dp start padding keeps it off the title text, and the test tag lets
     * UI tests find it.
     */
    internal val `lambda$1747918043`: @Composable AnimatedVisibilityScope.() -> Unit = {
        HistorySyncSpinner(
            stringResource(R.string.chatlist_sync_syncing),
            Modifier.padding(start = 8.dp)
                .testTag("chat_title_sync_spinner"),
        )
    }

    // Chip shown when only part of the history has been loaded.
    internal val `lambda$1643124964`: @Composable () -> Unit = {
        Row(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Text comes first and the close icon follows, with spacedBy adding a 6.dp gap between
            // the two.
            Text(
                text = stringResource(R.string.chat_history_partial_chip),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelMedium,
            )
            // The 14.dp size and matching onSurfaceVariant tint keep the close mark in proportion
            // to the labelMedium text. A null description leaves the chip's text as the only
            // announced content.
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = null,
                modifier = Modifier.size(14.dp),
                tint = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }

    /**
     * Retry label for a button slot.
     */
    internal val `lambda$649323148`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(
                id = R.string.chat_retry
            ),
        )
    }

    /**
     * A literal "@" as button content, with no resource behind it.
     */
    internal val `lambda$-1176136496`: @Composable RowScope.() -> Unit = {
        Text(
            text = ("@"),
        )
    }

    /**
     * Draws ChatContentPreviewBody with its default arguments.
     */
    internal val `lambda$893600110`: @Composable () -> Unit = {
        ChatContentPreviewBody()
    }

    /**
     * The same preview body, but passing 140 as its first argument.
     */
    internal val `lambda$466031532`: @Composable () -> Unit = {
        ChatContentPreviewBody(140)
    }

    /**
     * The recording controls below use literal descriptions, so screen readers announce them in
     * English.
     */
    internal val `lambda$2025142514`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Delete,
            contentDescription = ("Cancel recording"),
        )
    }

    /**
     * This stop icon is described as stopping the recording and moving to review, not discarding
     * it.
     */
    internal val `lambda$-572466597`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Stop,
            contentDescription = ("Stop and review recording"),
        )
    }

    /**
     * A generic delete icon, separate from the cancel-recording icon even though both use
     * Icons.Filled.Delete.
     */
    internal val `lambda$-1620810409`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Delete,
            contentDescription = ("Delete"),
        )
    }

    /**
     * Literal "Change" label for a button slot.
     */
    internal val `lambda$-1827547304`: @Composable RowScope.() -> Unit = {
        Text(
            text = ("Change"),
        )
    }

    /**
     * Icon and text share one RowScope button slot, with a 6.dp Spacer between them because the
     * row has no arrangement spacing of its own.
     */
    internal val `lambda$585116480`: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Outlined.CloudUpload,
            contentDescription = null,
        )
        Spacer(Modifier.width(6.dp))
        Text(
            text = ("Send"),
        )
    }

    /**
     * Literal title for the voice message UI.
     */
    internal val `lambda$1434278137`: @Composable () -> Unit = {
        Text(
            text = ("Voice message"),
        )
    }

    /**
     * Literal acknowledgement button label.
     */
    internal val `lambda$1816080882`: @Composable RowScope.() -> Unit = {
        Text(
            text = ("OK"),
        )
    }

    /**
     * SemiBold sets this heading apart from the plain description that follows it.
     */
    internal val `lambda$-1109150035`: @Composable () -> Unit = {
        Text(
            text = "Soju file host",
            fontWeight = FontWeight.SemiBold,
        )
    }

    /**
     * Description line shown under the file host heading.
     */
    internal val `lambda$-2112163664`: @Composable () -> Unit = {
        Text(
            text = "Use the file host advertised by this IRC network",
        )
    }

    /**
     * The end padding on the icon spaces it from the rejoin text inside the same button row.
     */
    internal val `lambda$1779494698`: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = (Icons.AutoMirrored.Filled.Login),
            contentDescription = null,
            modifier = Modifier.padding(end = 6.dp),
        )
        Text(
            text = stringResource(
                id = R.string.chat_parted_banner_rejoin
            ),
        )
    }
}
