/*
 * Holds fixed composable content lambdas for the attachment sheets: plain labels, standalone
 * icons, and icon-plus-label rows. Each field is created once when the object is initialized, so
 * every caller that reads a field reuses the same lambda instance. Labels are resolved through
 * stringResource when the lambda composes, so they follow the current configuration. Fields typed
 * with a RowScope receiver can only be invoked inside a row-based slot.
 */
package io.github.renvimex.motd.ui.chat

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.outlined.CloudUpload
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material.icons.outlined.InsertLink
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.github.renvimex.motd.R

/** Static composables from [AttachmentSheets.kt]. */
object ComposableSingletonsAttachmentSheets {
    /**
     * The RowScope receiver restricts this label to row content slots; the text is looked up when
     * it composes, not when the field is created.
     */
    internal val `lambda$1818495799`: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.action_back)) }

    /**
     * The icon passes null as content description, which Compose treats as decorative, so only the
     * retry label is announced; the 8 dp spacer separates icon from text.
     */
    internal val `lambda$-1570241146`: @Composable RowScope.() -> Unit = { Icon(Icons.Outlined.Refresh, null); Spacer(Modifier.width(8.dp)); Text(stringResource(R.string.upload_retry)) }

    internal val `lambda$1020588642`: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.action_ok)) }

    /**
     * Standalone icon with no content description.
     */
    internal val `lambda$1098198804`: @Composable () -> Unit = { Icon(Icons.Outlined.CloudUpload, null) }

    internal val `lambda$-904112525`: @Composable () -> Unit = { Text(stringResource(R.string.upload_failed)) }

    internal val `lambda$-1387828123`: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.action_delete)) }

    internal val `lambda$2034758326`: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.action_cancel)) }

    internal val `lambda$225945266`: @Composable () -> Unit = { Icon(Icons.Filled.Delete, null) }

    internal val `lambda$-246052143`: @Composable () -> Unit = { Text(stringResource(R.string.upload_delete_title)) }

    /**
     * This is the only icon in the object with a content description, so accessibility services
     * announce it.
     */
    internal val `lambda$-1250039596`: @Composable () -> Unit = { Icon(Icons.Filled.MoreVert, stringResource(R.string.action_more)) }

    internal val `lambda$854529995`: @Composable () -> Unit = { Text(stringResource(R.string.upload_insert_link)) }

    internal val `lambda$217650984`: @Composable () -> Unit = { Icon(Icons.Outlined.InsertLink, null) }

    internal val `lambda$-1898269964`: @Composable () -> Unit = { Text(stringResource(R.string.upload_copy_link)) }

    internal val `lambda$241323793`: @Composable () -> Unit = { Icon(Icons.Outlined.ContentCopy, null) }

    internal val `lambda$492776784`: @Composable () -> Unit = { Text(stringResource(R.string.action_delete)) }

    internal val `lambda$-1521787795`: @Composable () -> Unit = { Icon(Icons.Filled.Delete, null) }

    internal val `lambda$1727363224`: @Composable () -> Unit = { Text(stringResource(R.string.upload_text_placeholder)) }

    internal val `lambda$-331855729`: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.action_continue)) }

    /**
     * The primary color is read from MaterialTheme during composition, so it tracks theme changes.
     */
    internal val `lambda$640545162`: @Composable () -> Unit = { Text(stringResource(R.string.upload_destination_change), color = MaterialTheme.colorScheme.primary) }

    internal val `lambda$563170638`: @Composable RowScope.() -> Unit = { Icon(Icons.Outlined.CloudUpload, null); Spacer(Modifier.width(8.dp)); Text(stringResource(R.string.upload_action)) }

    internal val `lambda$-1964554725`: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.action_cancel)) }

    /**
     * The text is a fixed literal rather than a string resource, shown in the theme's primary
     * color.
     */
    internal val `lambda$232691825`: @Composable () -> Unit = { Text("Selected", color = MaterialTheme.colorScheme.primary) }

    /**
     * Same icon, spacer and label layout as the upload and retry rows, here with a close icon.
     */
    internal val `lambda$-307104086`: @Composable RowScope.() -> Unit = { Icon(Icons.Filled.Close, null); Spacer(Modifier.width(8.dp)); Text(stringResource(R.string.action_cancel)) }
}
