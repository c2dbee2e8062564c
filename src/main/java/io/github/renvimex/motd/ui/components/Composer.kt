package io.github.renvimex.motd.ui.components

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import io.github.renvimex.motd.irc.format.IrcEditorDocument
import io.github.renvimex.motd.ui.components.ComposerSingletons as S

/** The reply banner over the composer. */
data class ComposerReply(val sender: String, val text: String)

/** Remembers where the colour sheet applies and the colours in force there, then opens it. */
internal fun openColorSheet(
    colorSelection: MutableState<TextRange>,
    selectedForeground: MutableState<Int>,
    selectedBackground: MutableState<Int>,
    colorSheetVisible: MutableState<Boolean>,
    value: IrcEditorDocument,
    selection: TextRange,
) {
    val (fg, bg) = value.colorsAt(selection.min)
    colorSelection.value = selection
    selectedForeground.value = fg
    selectedBackground.value = bg
    colorSheetVisible.value = true
}

private val MARKDOWN = listOf(
    Regex("""\*\*(.+?)\*\*""") to IrcEditorDocument.BOLD,
    Regex("""~~(.+?)~~""") to IrcEditorDocument.STRIKE,
    Regex("""(?<![\w*])[*_](.+?)[*_](?![\w*])""") to IrcEditorDocument.ITALIC,
    Regex("`(.+?)`") to IrcEditorDocument.MONOSPACE,
)

/** Turns `**bold**`, `*italic*`, `~~strike~~` and `` `code` `` into IRC formatting. */
fun markdownToIrc(text: String): String = MARKDOWN.fold(text) { acc, (regex, code) -> regex.replace(acc) { "$code${it.groupValues[1]}$code" } }

/** The message field: a draft in raw IRC text shown formatted, its formatting tools, the reply banner and the send button. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun Composer(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    onSend: () -> Unit,
    enabled: Boolean,
    modifier: Modifier = Modifier,
    reply: ComposerReply? = null,
    onCancelReply: () -> Unit = {},
    showFormattingTools: Boolean = true,
    placeholder: String = "",
    onAttachFile: () -> Unit,
    onWritingHelp: (() -> Unit)? = null,
    isRecording: Boolean = false,
    onVoiceStart: (() -> Unit)? = null,
    onVoiceStop: () -> Unit = {},
    onVoiceLock: () -> Unit = {},
    onVoiceCancel: () -> Unit = {},
) {
    var menu by remember { mutableStateOf(false) }
    val colorSelection = remember { mutableStateOf(TextRange.Zero) }
    val fg = remember { mutableIntStateOf(-1) }
    val bg = remember { mutableIntStateOf(-1) }
    val sheet = remember { mutableStateOf(false) }
    val openSheet = remember { colorSheetHandler(colorSelection, fg, bg, sheet) }
    fun apply(edit: IrcEditorDocument.Edit) = onValueChange(TextFieldValue(edit.raw, TextRange(edit.selectionStart, edit.selectionEnd)))
    Column(modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surface).padding(6.dp)) {
        if (reply != null) {
            Row(Modifier.fillMaxWidth().padding(bottom = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f).padding(start = 8.dp)) {
                    Text(reply.sender, style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.primary)
                    Text(reply.text, style = MaterialTheme.typography.bodySmall, maxLines = 1)
                }
                IconButton(onClick = onCancelReply, content = S.`lambda$812811531`)
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onAttachFile, content = S.`lambda$55402745`)
            BasicTextField(
                value = value,
                onValueChange = onValueChange,
                enabled = enabled,
                visualTransformation = IrcVisualTransformation,
                textStyle = MaterialTheme.typography.bodyLarge.copy(color = MaterialTheme.colorScheme.onSurface),
                cursorBrush = SolidColor(MaterialTheme.colorScheme.primary),
                maxLines = 6,
                modifier = Modifier.weight(1f).testTag("composer").border(1.dp, MaterialTheme.colorScheme.outlineVariant, RoundedCornerShape(20.dp)).padding(horizontal = 14.dp, vertical = 10.dp),
                decorationBox = { inner ->
                    Box {
                        if (value.text.isEmpty()) Text(placeholder, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyLarge)
                        inner()
                    }
                },
            )
            if (showFormattingTools) {
                Box {
                    IconButton(onClick = { menu = true }, content = S.`lambda$380412447`)
                    DropdownMenu(menu, onDismissRequest = { menu = false }) {
                        val doc = IrcEditorDocument(value.text)
                        val sel = value.selection
                        listOf("Bold" to IrcEditorDocument.BOLD, "Italic" to IrcEditorDocument.ITALIC, "Underline" to IrcEditorDocument.UNDERLINE, "Strikethrough" to IrcEditorDocument.STRIKE, "Monospace" to IrcEditorDocument.MONOSPACE)
                            .forEach { (label, code) -> DropdownMenuItem({ Text(label) }, { menu = false; apply(doc.toggle(code, sel.start, sel.end)) }) }
                        DropdownMenuItem({ Text("Colour") }, { menu = false; openSheet(doc, sel) })
                        if (onWritingHelp != null) DropdownMenuItem({ Text(androidx.compose.ui.res.stringResource(io.github.renvimex.motd.R.string.ai_text_writing_style)) }, { menu = false; onWritingHelp() })
                        DropdownMenuItem(S.`lambda$758784803`, { menu = false; val t = markdownToIrc(value.text); onValueChange(TextFieldValue(t, TextRange(t.length))) }, leadingIcon = S.`lambda$_280109018`)
                    }
                }
            }
            if (onVoiceStart != null && enabled && (isRecording || value.text.isEmpty())) {
                VoiceRecordButton(isRecording, onVoiceStart, onVoiceStop, onVoiceLock, onVoiceCancel, Modifier.size(48.dp).testTag("voice_record"))
            }
            IconButton(onClick = onSend, enabled = enabled && value.text.isNotBlank(), modifier = Modifier.size(48.dp), content = S.`lambda$410313489`)
        }
    }
    if (sheet.value) {
        ModalBottomSheet(onDismissRequest = { sheet.value = false }) {
            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text("Text colour", style = MaterialTheme.typography.titleSmall)
                Swatches(fg.intValue) { fg.intValue = it }
                Text("Background", style = MaterialTheme.typography.titleSmall)
                Swatches(bg.intValue) { bg.intValue = it }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    val doc = IrcEditorDocument(value.text)
                    val range = colorSelection.value
                    TextButton(onClick = { bg.intValue = -1 }, content = S.`lambda$970259418`)
                    TextButton(onClick = { sheet.value = false; apply(doc.removeColors(range.min, range.max)) }, content = S.`lambda$425988724`)
                    TextButton(onClick = { sheet.value = false }, content = S.`lambda$718678237`)
                    TextButton(
                        onClick = { sheet.value = false; if (fg.intValue >= 0) apply(doc.color(fg.intValue, bg.intValue, range.min, range.max)) },
                        content = S.`lambda$_618277351`,
                    )
                }
            }
        }
    }
}

@Composable
private fun Swatches(selected: Int, onPick: (Int) -> Unit) {
    FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        IrcPalette.forEachIndexed { index, color ->
            Surface(
                onClick = { onPick(index) },
                shape = CircleShape,
                color = color,
                border = if (index == selected) androidx.compose.foundation.BorderStroke(3.dp, MaterialTheme.colorScheme.primary) else androidx.compose.foundation.BorderStroke(1.dp, MaterialTheme.colorScheme.outline),
                modifier = Modifier.size(32.dp).testTag("irc_color_$index"),
            ) {}
        }
    }
}

/** Where a held record button's finger went: up far enough locks, sideways far enough cancels. */
enum class VoiceGestureTarget { NONE, LOCK, CANCEL }

fun voiceGestureTarget(holdStarted: Boolean, pressed: Boolean, dx: Float, dy: Float, cancelPx: Float, lockPx: Float): VoiceGestureTarget = when {
    !holdStarted || !pressed -> VoiceGestureTarget.NONE
    -dy >= lockPx -> VoiceGestureTarget.LOCK
    -dx >= cancelPx -> VoiceGestureTarget.CANCEL
    else -> VoiceGestureTarget.NONE
}

/** Recording starts a little before the system long-press timeout. */
fun voiceRecordHoldDelay(longPressTimeoutMillis: Long): Long = (longPressTimeoutMillis * 2 / 3).coerceAtLeast(150L)

/** The microphone that records while held: release sends, slide up locks, slide left cancels. */
@Composable
internal fun VoiceRecordButton(isRecording: Boolean, onStart: () -> Unit, onStop: () -> Unit, onLock: () -> Unit, onCancel: () -> Unit, modifier: Modifier) {
    val scope = rememberCoroutineScope()
    val haptics = LocalHapticFeedback.current
    val viewConfiguration = LocalViewConfiguration.current
    val recording = rememberUpdatedState(isRecording)
    val start = rememberUpdatedState(onStart)
    val stop = rememberUpdatedState(onStop)
    val lock = rememberUpdatedState(onLock)
    val cancel = rememberUpdatedState(onCancel)
    Box(
        modifier.pointerInput(Unit) {
            awaitEachGesture { voiceRecordGesture(scope, 96.dp.toPx(), 72.dp.toPx(), haptics, recording, stop, viewConfiguration, start, lock, cancel) }
        },
        contentAlignment = Alignment.Center,
    ) { S.`lambda$1164588761`(isRecording) }
}
