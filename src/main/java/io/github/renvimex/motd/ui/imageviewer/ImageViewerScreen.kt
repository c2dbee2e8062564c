/*
 * Shows one image loaded through rememberRoutedImage: a spinner while the result is null, text on
 * failure, and a zoomable bitmap on success. The save, copy and share actions appear only once the
 * bytes exist, and all of them reuse the name and type derived from the URL. Save runs
 * MediaStore's insert, write and publish sequence and shows a toast with the result. Share writes
 * the bytes through the other store's insert and stream, wraps the file in a FileProvider URI and
 * sends it through a chooser. Zoom and pan state live in ZoomableImage and reset when it leaves
 * composition.
 */
package io.github.renvimex.motd.ui.imageviewer

import android.content.Intent
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.core.content.FileProvider
import io.github.renvimex.motd.R
import io.github.renvimex.motd.ui.components.rememberRoutedImage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** One image full screen, fetched along [networkId]'s media route: pinch or double tap to zoom; save, copy or share it. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ImageViewerScreen(url: String, networkId: Long?, onBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Null while loading, otherwise a Result, so loaded and image together give three states.
    val loaded by rememberRoutedImage(url, networkId)
    val image = loaded?.getOrNull()
    // Keyed on url so the metadata is derived once per image; for example, ".../photo.jpg?x=1"
    // gives "photo.jpg" with "image/jpeg".
    val metadata = remember(url) { imageSaveMetadata(url) }
    Scaffold(
        topBar = {
            TopAppBar(
                title = {},
                navigationIcon = { IconButton(onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.image_viewer_back)) } },
                actions = {
                    if (image != null) {
                        IconButton({
                            // Runs on Main so the Toast is shown from the main thread; save
                            // switches to IO itself.
                            scope.launch(Dispatchers.Main) {
                                // A new MediaStore store is made per tap. The result is false when
                                // the insert or the write fails, and a failed write deletes the
                                // entry it inserted.
                                val saved = MediaStoreImageSaveStore(context).save(metadata, image.bytes)
                                Toast.makeText(context, if (saved) R.string.image_viewer_saved else R.string.image_viewer_save_failed, Toast.LENGTH_SHORT).show()
                            }
                        }) { Icon(Icons.Filled.Download, stringResource(R.string.image_viewer_save)) }
                        // The copy result is ignored, so no toast confirms or reports it.
                        IconButton({ scope.launch { ClipboardImageSaveStore(context).save(metadata, image.bytes) } }) {
                            Icon(Icons.Filled.ContentCopy, stringResource(R.string.chat_action_copy))
                        }
                        // Read here during composition because stringResource cannot be called
                        // inside the click lambda.
                        val chooser = stringResource(R.string.image_viewer_share_chooser)
                        IconButton({
                            scope.launch {
                                val store = ClipboardImageSaveStore(context)
                                // Any failure while writing or in getUriForFile ends the share
                                // without feedback. getUriForFile throws unless the authority
                                // matches a FileProvider declared for the app.
                                val uri = runCatching {
                                    withContext(Dispatchers.IO) {
                                        val file = store.insert(metadata)
                                        store.openOutputStream(file).use { it.write(image.bytes) }
                                        FileProvider.getUriForFile(context, "${context.packageName}.camera", file)
                                    }
                                }.getOrNull() ?: return@launch
                                // The read grant lets the receiving app open the content URI.
                                val send = Intent(Intent.ACTION_SEND).setType(metadata.mimeType).putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                // A failure to start the chooser is swallowed so the screen does
                                // not crash.
                                runCatching { context.startActivity(Intent.createChooser(send, chooser)) }
                            }
                        }) { Icon(Icons.Filled.Share, stringResource(R.string.image_viewer_share)) }
                    }
                },
            )
        },
    ) { padding ->
        Box(Modifier.fillMaxSize().padding(padding).background(Color.Black), contentAlignment = Alignment.Center) {
            when {
                image != null -> ZoomableImage(image.bitmap, stringResource(R.string.image_viewer_content_description))
                // A non-null loaded with a null image means the Result is a failure.
                loaded != null -> Text(stringResource(R.string.image_viewer_load_failed), color = Color.White)
                else -> CircularProgressIndicator()
            }
        }
    }
}

@Composable
private fun ZoomableImage(bitmap: ImageBitmap, description: String) {
    // The scale stays between 1 and 8. A double tap toggles between 1 and 2.5 and recentres the
    // image.
    var scale by remember { mutableFloatStateOf(1f) }
    var offset by remember { mutableStateOf(Offset.Zero) }
    Image(
        bitmap, description,
        Modifier.fillMaxSize()
            .pointerInput(Unit) { detectTapGestures(onDoubleTap = { scale = if (scale > 1f) 1f else 2.5f; offset = Offset.Zero }) }
            .pointerInput(Unit) {
                // Each gesture step multiplies the scale and clamps it to 1..8; for example, 2.5 ×
                // 1.2 gives 3.0. Pan accumulates only while zoomed, and returning to scale 1 snaps
                // the image back to centre.
                detectTransformGestures { _, pan, zoom, _ ->
                    scale = (scale * zoom).coerceIn(1f, 8f)
                    offset = if (scale == 1f) Offset.Zero else offset + pan
                }
            }
            .graphicsLayer { scaleX = scale; scaleY = scale; translationX = offset.x; translationY = offset.y },
        contentScale = ContentScale.Fit,
    )
}
