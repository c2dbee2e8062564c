/*
 * Holds ready-made composable lambdas, each stored once as a val in one object, so every read
 * returns the same function instance. Most draw a single icon or text label, and icons with string
 * resources resolve them through stringResource during composition, so the description follows the
 * current locale. Three build a Composer from fixed drafts with empty callbacks. All members are
 * read-only vals, so no state is shared and no call order is needed.
 */
package io.github.renvimex.motd.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.AutoFixHigh
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material.icons.outlined.AttachFile
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import io.github.renvimex.motd.R

// Shared composable lambdas used by the composer UI and its previews.
@Suppress("unused")
internal object ComposerSingletons {
    /**
     * Tinted with onSurfaceVariant from the current MaterialTheme, unlike the other icons here,
     * which keep Icon's default tint.
     */
    val `lambda$55402745`: @Composable () -> Unit = {
        Icon(
            Icons.Outlined.AttachFile,
            contentDescription = stringResource(R.string.chat_composer_attachment),
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }

    val `lambda$380412447`: @Composable () -> Unit = { Icon(Icons.Filled.MoreVert, "More composer actions") }

    /**
     * The RowScope receiver lets this label fill a row-scoped content slot, such as a button's
     * content.
     */
    val `lambda$_618277351`: @Composable RowScope.() -> Unit = { Text("Apply") }

    val `lambda$718678237`: @Composable RowScope.() -> Unit = { Text("Cancel") }

    val `lambda$812811531`: @Composable () -> Unit = { Icon(Icons.Filled.Close, stringResource(R.string.chat_composer_cancel_reply)) }

    /**
     * The Box fills whatever size its caller gives and centres the send icon, which stays at 24 dp
     * regardless of that size.
     */
    val `lambda$410313489`: @Composable () -> Unit = { Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Icon(Icons.AutoMirrored.Filled.Send, stringResource(R.string.chat_composer_send), Modifier.size(24.dp))
    } }

    /**
     * A fixed one-line draft with empty lambdas for both positional callbacks and for attachment,
     * plus true as the fourth positional argument.
     */
    val `lambda$_1294782279`: @Composable () -> Unit = { Composer(TextFieldValue("hello there"), {}, {}, true, onAttachFile = {}) }

    /**
     * A null contentDescription marks this icon as decorative to accessibility services.
     */
    val `lambda$513506942`: @Composable () -> Unit = { Icon(Icons.Outlined.AttachFile, null) }

    /**
     * The caller supplies the flag: true shows Stop with the stop-recording text, false shows Mic
     * with the record text, so icon and description always switch together.
     */
    val `lambda$1164588761`: @Composable (isRecording: Boolean) -> Unit = { isRecording ->
        Icon(
            imageVector = if (isRecording) Icons.Filled.Stop else Icons.Filled.Mic,
            contentDescription = stringResource(if (isRecording) R.string.voice_stop_recording else R.string.voice_record),
        )
    }

    val `lambda$_280109018`: @Composable () -> Unit = { Icon(Icons.Filled.AutoFixHigh, null) }

    val `lambda$425988724`: @Composable RowScope.() -> Unit = { Text("Remove colors") }

    val `lambda$758784803`: @Composable () -> Unit = { Text("Format Markdown") }

    val `lambda$970259418`: @Composable RowScope.() -> Unit = { Text("No background") }

    val `lambda$_1314022845`: @Composable () -> Unit = { Composer(TextFieldValue("A longer draft that wraps across\nmultiple lines"), {}, {}, true, onAttachFile = {}) }

    val `lambda$1998327483`: @Composable () -> Unit = { Text("Upload current draft") }

    /**
     * Same empty callbacks as the other Composer lambdas, but with an empty draft and a
     * ComposerReply built from two strings.
     */
    val `lambda$_1558826901`: @Composable () -> Unit = { Composer(TextFieldValue(""), {}, {}, true, reply = ComposerReply("alice", "welcome to the channel!"), onAttachFile = {}) }

}
