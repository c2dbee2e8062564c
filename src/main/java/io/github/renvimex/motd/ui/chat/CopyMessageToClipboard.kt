/*
 * Suspend action that puts the text of one timeline event on the clipboard as a plain-text clip
 * labeled message.
 */
package io.github.renvimex.motd.ui.chat

import android.content.ClipData

import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.Clipboard

import io.github.renvimex.motd.data.db.TimelineEventEntity

import kotlinx.coroutines.CoroutineScope

internal class CopyMessageToClipboard(
    private val clipboard: Clipboard,
    private val target: TimelineEventEntity,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // The label only describes the clip; the copied content is target.text.
        clipboard.setClipEntry(ClipEntry(ClipData.newPlainText("message", target.text)))
    }
}
