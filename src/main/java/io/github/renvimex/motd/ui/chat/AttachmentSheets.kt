package io.github.renvimex.motd.ui.chat

import android.net.Uri
import android.text.format.Formatter
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.LocalClipboard
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.github.renvimex.motd.R
import io.github.renvimex.motd.attachment.AttachmentSource
import io.github.renvimex.motd.attachment.PasteBackend
import io.github.renvimex.motd.attachment.UploadRecord
import kotlinx.coroutines.launch
import io.github.renvimex.motd.ui.chat.ComposableSingletonsAttachmentSheets as S

/** The attach sheet's steps, the upload's progress and its failure; [onLink] gets a finished upload's link and whether it replaces the draft. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun AttachmentSheets(viewModel: AttachmentViewModel, networkId: Long?, onSendDirect: ((Uri) -> Unit)?, onLink: (String, Boolean) -> Unit) {
    val step by viewModel.flow.collectAsState()
    val upload by viewModel.upload.collectAsState()
    val recent by viewModel.recent.collectAsState()
    val context = LocalContext.current
    var deleting by remember { mutableStateOf<UploadRecord?>(null) }
    var camera by remember { mutableStateOf(false) }
    val pick = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) viewModel.confirm(AttachmentSource.document(context, uri)) else viewModel.dismiss()
    }
    val pickDirect = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        viewModel.dismiss()
        if (uri != null) onSendDirect?.invoke(uri)
    }
    val size = { bytes: Long -> Formatter.formatShortFileSize(context, bytes) }
    when (val s = step) {
        AttachmentFlow.Idle -> Unit
        AttachmentFlow.Photos -> ModalBottomSheet(onDismissRequest = viewModel::dismiss) {
            var photos by remember { mutableStateOf(loadRecentGalleryPhotos(context)) }
            val allow = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { photos = loadRecentGalleryPhotos(context) }
            Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(stringResource(R.string.upload_photos_title), Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
                if (photos.isEmpty()) TextButton(onClick = { allow.launch(if (android.os.Build.VERSION.SDK_INT >= 33) android.Manifest.permission.READ_MEDIA_IMAGES else android.Manifest.permission.READ_EXTERNAL_STORAGE) }) { Text(stringResource(R.string.upload_photos_allow)) }
                TextButton(onClick = { pick.launch(arrayOf("image/*")) }) { Text(stringResource(R.string.upload_photos_browse)) }
            }
            val onPhoto = { p: GalleryPhoto -> viewModel.confirm(AttachmentSource.Document(p.uri, p.name, p.mimeType ?: "image/*", p.size)); Unit }
            androidx.compose.foundation.lazy.grid.LazyVerticalGrid(androidx.compose.foundation.lazy.grid.GridCells.Fixed(3), Modifier.heightIn(max = 420.dp).padding(8.dp), horizontalArrangement = Arrangement.spacedBy(4.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                items(photos.size, null, null, PhotoPickerContentTypes({ "photo" }, photos)) { PhotoPickerItem(photos, onPhoto)(this, it) }
            }
        }
        AttachmentFlow.Sources -> ModalBottomSheet(onDismissRequest = viewModel::dismiss) {
            ListItem({ Text(stringResource(R.string.upload_add_title), style = MaterialTheme.typography.titleMedium) }, supportingContent = { Text(stringResource(R.string.upload_add_subtitle)) })
            ListItem({ Text(stringResource(R.string.upload_file)) }, Modifier.clickable { pick.launch(arrayOf("*/*")) }, supportingContent = { Text(stringResource(R.string.upload_file_desc)) })
            ListItem({ Text(stringResource(R.string.upload_photo)) }, Modifier.clickable { viewModel.show(AttachmentFlow.Photos) }, supportingContent = { Text(stringResource(R.string.upload_photo_desc)) })
            ListItem({ Text(stringResource(R.string.upload_camera)) }, Modifier.clickable { camera = true })
            ListItem({ Text(stringResource(R.string.upload_text)) }, Modifier.clickable { viewModel.show(AttachmentFlow.EditText) }, supportingContent = { Text(stringResource(R.string.upload_text_desc)) })
            if (onSendDirect != null) ListItem({ Text(stringResource(R.string.dcc_send_file)) }, Modifier.clickable { pickDirect.launch(arrayOf("*/*")) }, supportingContent = { Text(stringResource(R.string.dcc_send_file_desc)) })
            if (recent.isNotEmpty()) ListItem({ Text(stringResource(R.string.upload_recent), color = MaterialTheme.colorScheme.primary) })
            recent.forEach { record -> RecentUpload(record, { onLink(record.url, false); viewModel.dismiss() }, { deleting = record }) }
        }
        AttachmentFlow.EditText -> ModalBottomSheet(onDismissRequest = viewModel::dismiss) {
            var text by rememberSaveable { mutableStateOf("") }
            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(stringResource(R.string.upload_text_title), style = MaterialTheme.typography.titleMedium)
                OutlinedTextField(text, { text = it }, Modifier.fillMaxWidth().heightIn(min = 160.dp).testTag("attachment_text"), placeholder = S.`lambda$1727363224`)
                Text(pluralStringResource(R.plurals.upload_character_count, text.length, text.length.toString()), style = MaterialTheme.typography.bodySmall)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedButton(onClick = { viewModel.show(AttachmentFlow.Sources) }, content = S.`lambda$1818495799`)
                    Button(onClick = { viewModel.confirm(AttachmentSource.Text(text)) }, enabled = text.isNotBlank(), content = S.`lambda$-331855729`)
                }
            }
        }
        is AttachmentFlow.Confirm -> ModalBottomSheet(onDismissRequest = viewModel::dismiss) {
            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(stringResource(R.string.upload_confirm_title), style = MaterialTheme.typography.titleMedium)
                Text(s.source.displayName())
                Text(s.source.size?.let(size) ?: stringResource(R.string.upload_size_unknown), style = MaterialTheme.typography.bodySmall)
                Text(stringResource(R.string.upload_destination) + ": " + stringResource(if (s.config.backend == PasteBackend.CUSTOM) R.string.upload_backend_custom else R.string.upload_backend_soju))
                val running = upload as? UploadState.Running
                if (running != null) {
                    Text(stringResource(R.string.upload_uploading))
                    val total = running.total
                    if (total != null && total > 0) LinearProgressIndicator({ running.sent.toFloat() / total }, Modifier.fillMaxWidth()) else LinearProgressIndicator(Modifier.fillMaxWidth())
                    Text(stringResource(R.string.upload_progress_of, size(running.sent), total?.let(size) ?: stringResource(R.string.upload_size_unknown)))
                    OutlinedButton(onClick = viewModel::cancel, content = S.`lambda$-307104086`)
                } else Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedButton(onClick = viewModel::dismiss, content = S.`lambda$-1964554725`)
                    Button(onClick = { viewModel.start(s, networkId) { record, replace -> onLink(record.url, replace) } }, content = S.`lambda$563170638`)
                }
            }
        }
    }
    if (camera) AttachmentCamera({ camera = false; viewModel.confirm(AttachmentSource.document(context, Uri.fromFile(it))) }, { camera = false })
    (upload as? UploadState.Failed)?.let { failed ->
        AlertDialog(
            onDismissRequest = ClearErrorAction(viewModel),
            icon = S.`lambda$1098198804`,
            title = S.`lambda$-904112525`,
            text = { Text(failed.message) },
            confirmButton = { TextButton(onClick = viewModel::retry, content = S.`lambda$-1570241146`) },
            dismissButton = { TextButton(onClick = ClearErrorAction(viewModel), content = S.`lambda$1020588642`) },
        )
    }
    deleting?.let { record ->
        AlertDialog(
            onDismissRequest = { deleting = null },
            icon = S.`lambda$225945266`,
            title = S.`lambda$-246052143`,
            text = { Text(stringResource(R.string.upload_delete_body)) },
            confirmButton = { TextButton(onClick = { deleting = null; viewModel.delete(record, networkId) }, content = S.`lambda$-1387828123`) },
            dismissButton = { TextButton(onClick = { deleting = null }, content = S.`lambda$2034758326`) },
        )
    }
}

@Composable
private fun RecentUpload(record: UploadRecord, onInsert: () -> Unit, onDelete: () -> Unit) {
    var menu by remember { mutableStateOf(false) }
    val clipboard = LocalClipboard.current
    val scope = rememberCoroutineScope()
    ListItem(
        { Text(record.name) },
        supportingContent = { Text(record.url) },
        trailingContent = {
            Box {
                IconButton(onClick = { menu = true }, content = S.`lambda$-1250039596`)
                DropdownMenu(menu, { menu = false }) {
                    DropdownMenuItem(S.`lambda$854529995`, { menu = false; onInsert() }, leadingIcon = S.`lambda$217650984`)
                    DropdownMenuItem(S.`lambda$-1898269964`, {
                        menu = false
                        scope.launch { clipboard.setClipEntry(ClipEntry(android.content.ClipData.newPlainText(record.name, record.url))) }
                    }, leadingIcon = S.`lambda$241323793`)
                    DropdownMenuItem(S.`lambda$492776784`, { menu = false; onDelete() }, leadingIcon = S.`lambda$-1521787795`)
                }
            }
        },
    )
}
