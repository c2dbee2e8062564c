/*
 * Helps the user translate a chat message, either in another installed app or shown inline under
 * the message. The plain-text helpers choose the text to send, check which apps on a fixed package
 * list can take it, and build the matching intent. MessageTranslationPicker shows those apps in a
 * bottom sheet with local and "other" options. inlineTranslationFor and InlineMessageTranslation
 * show a stored translation only while it still matches its message.
 */
package io.github.renvimex.motd.ui.chat

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Translate
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import io.github.renvimex.motd.R
import io.github.renvimex.motd.audio.isCanonicalVoiceFallback
import io.github.renvimex.motd.data.db.MessageKind
import io.github.renvimex.motd.data.db.TimelineEventEntity
import io.github.renvimex.motd.irc.format.containsIrcFormatting
import io.github.renvimex.motd.irc.format.plainIrcText
import io.github.renvimex.motd.ui.theme.SheetSystemBars
import io.github.renvimex.motd.ui.theme.ensureContrast
import io.github.renvimex.motd.ui.theme.readingInk
import kotlinx.coroutines.launch

/**
 * Candidate package names, checked in this order. The picker lists matching apps in the same
 * order, and packages that are not installed simply drop out.
 */
private val translationPackages = listOf(
    "com.google.android.apps.translate",
    "com.deepl.mobiletranslator",
    "com.microsoft.translator",
    "com.bnyro.translate",
    "ru.yandex.translate",
)

/**
 * Returns null for redacted messages, voice fallback text, and text that is blank once IRC
 * formatting is stripped. For example, a message made only of formatting codes becomes an empty
 * plain string, fails isNotBlank, and gives null.
 */
fun externalTranslationText(message: TimelineEventEntity): String? =
    message.takeUnless {
        it.kind == MessageKind.REDACTED || it.text.isCanonicalVoiceFallback()
    }?.text?.let { text ->
        if (text.containsIrcFormatting()) text.plainIrcText() else text
    }?.takeIf(String::isNotBlank)

/**
 * Each listed package becomes at most one target. A package with no usable PROCESS_TEXT or SEND
 * activity is skipped, so an empty list means none of them are usable.
 */
fun externalTranslationTargets(packageManager: PackageManager): List<ExternalTranslationTarget> =
    translationPackages.mapNotNull { packageName ->
        // Prefer PROCESS_TEXT; fall back to SEND when the app only accepts shared text.
        val processTextActivity = translationActivity(packageManager, packageName, Intent.ACTION_PROCESS_TEXT)
        val activity = processTextActivity
            ?: translationActivity(packageManager, packageName, Intent.ACTION_SEND)
            ?: return@mapNotNull null
        // The label is the application's label, not the activity's, so one app shows as one row.
        ExternalTranslationTarget(
            packageName = packageName,
            label = activity.applicationInfo.loadLabel(packageManager).toString(),
            action = if (processTextActivity == null) {
                Intent.ACTION_SEND
            } else {
                Intent.ACTION_PROCESS_TEXT
            },
        )
    }

/**
 * With a null target, the package is null and the action falls back to PROCESS_TEXT. The query
 * then asks whether any installed app accepts PROCESS_TEXT for plain text.
 */
fun externalTranslationAvailable(
    packageManager: PackageManager,
    target: ExternalTranslationTarget?,
): Boolean = translationActivity(
    packageManager = packageManager,
    packageName = target?.packageName,
    action = target?.action ?: Intent.ACTION_PROCESS_TEXT,
) != null

/**
 * Returns the first resolved activity that this app could actually launch, or null when there is
 * none.
 */
private fun translationActivity(
    packageManager: PackageManager,
    packageName: String?,
    action: String,
): ActivityInfo? {
    // A null packageName leaves the intent open to every package. MATCH_DEFAULT_ONLY keeps only
    // activities that accept implicit intents with the default category.
    val query = Intent(action).setType("text/plain").setPackage(packageName)
    return packageManager.queryIntentActivities(
        query,
        PackageManager.MATCH_DEFAULT_ONLY,
    ).firstNotNullOfOrNull { resolveInfo ->
        val activity = resolveInfo.activityInfo ?: return@firstNotNullOfOrNull null
        val app = activity.applicationInfo ?: return@firstNotNullOfOrNull null
        // A non-null package is checked again on each result, so only activities from the
        // requested package can be returned.
        val packageMatches = packageName == null || activity.packageName == packageName
        // To qualify, the activity must be exported, it and its application must be enabled, and
        // any permission it declares must already be granted to this app's package.
        activity.takeIf {
            packageMatches &&
                it.exported &&
                it.enabled &&
                app.enabled &&
                (
                    it.permission.isNullOrEmpty() ||
                        packageManager.checkPermission(
                            it.permission,
                            "io.github.renvimex.motd",
                        ) == PackageManager.PERMISSION_GRANTED
                    )
        }
    }
}

/**
 * A SEND target gets the text as EXTRA_TEXT. Every other case, including a null target, uses
 * PROCESS_TEXT with the editable flag set. A null target is wrapped in a chooser; otherwise the
 * intent goes straight to the target's package.
 */
fun externalTranslationIntent(
    text: String,
    target: ExternalTranslationTarget?,
    chooserTitle: String,
): Intent {
    val intent = if (target?.action == Intent.ACTION_SEND) {
        Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, text)
    } else {
        Intent(Intent.ACTION_PROCESS_TEXT)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_PROCESS_TEXT, text)
            .putExtra(Intent.EXTRA_PROCESS_TEXT_READONLY, false)
    }
    return if (target == null) Intent.createChooser(intent, chooserTitle)
    else intent.setPackage(target.packageName)
}

/**
 * Bottom sheet that lists the local, per-app and "other" translation choices. Every choice closes
 * the sheet before its callback runs.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun MessageTranslationPicker(
    targets: List<ExternalTranslationTarget>,
    localAvailable: Boolean,
    otherAvailable: Boolean,
    onLocal: () -> Unit,
    onTarget: (ExternalTranslationTarget) -> Unit,
    onOther: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Skipping the half-expanded state makes the sheet open fully or not at all.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val scope = rememberCoroutineScope()
    // The order is hide animation first, then onDismiss, then the chosen action. The caller
    // therefore sees the dismissal before the action starts, and the action runs only after the
    // sheet has finished hiding.
    val hideThen: (() -> Unit) -> Unit = { action ->
        scope.launch {
            sheetState.hide()
            onDismiss()
            action()
        }
    }
    // A swipe or an outside tap calls onDismiss directly with no action.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        modifier = Modifier.testTag("message_translation_picker"),
    ) {
        SheetSystemBars()
        Column(
            Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp, vertical = 8.dp),
        ) {
            Text(
                stringResource(R.string.chat_translation_picker_title),
                style = MaterialTheme.typography.headlineSmall,
            )
            Text(
                stringResource(R.string.chat_translation_disclosure),
                modifier = Modifier.padding(vertical = 12.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )
            // The local row appears only when the caller reports local translation as available.
            if (localAvailable) {
                TranslationPickerRow(
                    label = stringResource(R.string.chat_translation_local),
                    tag = "message_translation_local",
                    onClick = { hideThen(onLocal) },
                )
            }
            // The empty-list notice replaces the app rows, but the "other" row and Cancel are
            // still shown below it.
            if (targets.isEmpty()) {
                Text(
                    stringResource(R.string.chat_translation_no_supported_apps),
                    modifier = Modifier.padding(vertical = 8.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            targets.forEach { target ->
                TranslationPickerRow(
                    label = target.label,
                    tag = "message_translation_app_${target.packageName}",
                    onClick = { hideThen { onTarget(target) } },
                    subtitle = if (target.action == Intent.ACTION_SEND) {
                        stringResource(R.string.chat_translation_external_only)
                    } else {
                        null
                    },
                )
            }
            // This row is always shown. When no text processor exists it stays visible but
            // disabled, with a subtitle explaining why.
            TranslationPickerRow(
                label = stringResource(R.string.chat_translation_other),
                tag = "message_translation_other",
                onClick = { hideThen(onOther) },
                subtitle = if (otherAvailable) {
                    null
                } else {
                    stringResource(R.string.chat_translation_no_processors)
                },
                enabled = otherAvailable,
            )
            // Cancel goes through hideThen with an empty action, so it animates closed and reports
            // only the dismissal.
            TextButton(
                onClick = { hideThen {} },
                modifier = Modifier
                    .align(Alignment.End)
                    .heightIn(min = 48.dp)
                    .testTag("message_translation_cancel"),
            ) { Text(stringResource(R.string.menu_cancel)) }
        }
    }
}

/**
 * Translation list row with a fixed icon and a minimum height of 48 dp. A disabled row is dimmed
 * to 38% alpha, and its click handling is turned off.
 */
@Composable
private fun TranslationPickerRow(
    label: String,
    tag: String,
    onClick: () -> Unit,
    subtitle: String? = null,
    enabled: Boolean = true,
) {
    ListItem(
        headlineContent = { Text(label) },
        supportingContent = subtitle?.let { { Text(it) } },
        leadingContent = { Icon(Icons.Outlined.Translate, contentDescription = null) },
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 48.dp)
            .alpha(if (enabled) 1f else 0.38f)
            .testTag(tag)
            .clickable(enabled = enabled, role = Role.Button, onClick = onClick),
    )
}

/**
 * Looks up a stored translation by message id, then drops it unless its event id, room id and
 * original text still match the message and the message is not redacted. If the message text
 * changes later, the old translation is hidden instead of shown against new text.
 */
internal fun inlineTranslationFor(
    message: TimelineEventEntity,
    translations: Map<Long, InlineTranslation>,
): InlineTranslation? = translations[message.id]?.takeIf {
    it.eventId == message.id &&
        it.roomId == message.bufferId &&
        it.originalText == message.text &&
        message.kind != MessageKind.REDACTED
}

/**
 * Card under a message that shows its translation, with a label, a dismiss button, and selectable
 * text.
 */
@Composable
internal fun InlineMessageTranslation(
    translation: InlineTranslation,
    parentColor: Color = MaterialTheme.colorScheme.background,
    onDismiss: () -> Unit,
) {
    val colors = MaterialTheme.colorScheme
    // Contrast is measured against the actual visible color. That color is the 60%-alpha container
    // color composited over the parent background, not the translucent color alone.
    val effectiveBackground = colors.surfaceContainerHighest
        .copy(alpha = 0.6f)
        .compositeOver(parentColor)
    val ink = readingInk(colors)
    // Text and accent are adjusted to reach a 7:1 contrast ratio against that background. They are
    // recomputed only when the ink or background changes.
    val textColor = remember(ink, effectiveBackground) {
        ink.ensureContrast(listOf(effectiveBackground), requiredRatio = 7.0)
    }
    val primary = colors.primary
    val accent = remember(primary, effectiveBackground) {
        primary.ensureContrast(listOf(effectiveBackground), requiredRatio = 7.0)
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 2.dp)
            .clip(RoundedCornerShape(6.dp))
            .background(effectiveBackground)
            .drawBehind {
                // Accent bar along the leading edge.
                drawRect(
                    color = accent,
                    size = Size(width = 3.dp.toPx(), height = size.height),
                )
            }
            .testTag("message_translation_${translation.eventId}")
            .padding(start = 9.dp, top = 3.dp, end = 6.dp, bottom = 3.dp),
    ) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(
                stringResource(R.string.chat_translation_label),
                modifier = Modifier.weight(1f),
                color = accent,
                style = MaterialTheme.typography.labelSmall,
                fontWeight = FontWeight.SemiBold,
            )
            // The 48 dp minimum height keeps the dismiss button easy to tap in a compact card.
            IconButton(
                onClick = onDismiss,
                modifier = Modifier
                    .heightIn(min = 48.dp)
                    .testTag("message_translation_dismiss_${translation.eventId}"),
            ) {
                Icon(
                    Icons.Outlined.Close,
                    contentDescription = stringResource(R.string.chat_translation_dismiss),
                    tint = accent,
                )
            }
        }
        // The translated text is selectable so the user can copy it.
        SelectionContainer {
            Text(
                translation.text,
                modifier = Modifier.fillMaxWidth(),
                color = textColor,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}
