/*
 * Shared pieces of the invite screens. They include a scaffold with a top bar and a padded
 * scrolling column, QR encoding into a bitmap, QR decoding from camera frames with ZXing, and the
 * copy and share actions for a link. On the display path, inviteQrMatrix feeds InviteQrImage. On
 * the camera path, InviteQrAnalyzer feeds decodeInviteQr, which hands any text to the caller's
 * callback.
 */
package io.github.renvimex.motd.ui.invite

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.dp
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.LuminanceSource
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.common.BitMatrix
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.google.zxing.qrcode.QRCodeWriter

/** The invite screens' frame: a top bar with the given title and back icon, and a scrolling column. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun InviteScaffold(
    title: @Composable () -> Unit,
    backIcon: @Composable () -> Unit,
    onBack: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    // imePadding comes before verticalScroll, so the keyboard shrinks the scroll area and text
    // fields can scroll into view above it.
    Scaffold(topBar = { TopAppBar(title = title, navigationIcon = { IconButton(onClick = onBack, content = backIcon) }) }) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).imePadding().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            content = content,
        )
    }
}

/**
 * Width and height are both size, so the default gives a 512 by 512 matrix with the code scaled
 * into that square.
 */
fun inviteQrMatrix(text: String, size: Int = 512): BitMatrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)

/** The text of the QR code in [source], or null when it holds none. */
fun decodeInviteQr(source: LuminanceSource): String? =
    runCatching { QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text }.getOrNull()

@Composable
internal fun InviteQrImage(link: String, description: String) {
    // Remembered per link, so the encoding and the pixel loop over all cells rerun only when the
    // link changes.
    val bitmap = remember(link) {
        val matrix = inviteQrMatrix(link)
        // Row-major fill where index i maps to x = i % width and y = i / width. With width 512,
        // index 1030 is x 6, y 2. Set cells get -0x1000000, opaque black in ARGB_8888, and the
        // others get -1, opaque white.
        val pixels = IntArray(matrix.width * matrix.height) { if (matrix[it % matrix.width, it / matrix.width]) -0x1000000 else -1 }
        Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888).asImageBitmap()
    }
    // FilterQuality.None keeps module edges sharp when the bitmap is scaled up to the screen
    // width.
    Image(bitmap, description, Modifier.fillMaxWidth().padding(horizontal = 32.dp), filterQuality = FilterQuality.None)
}

/** Reads QR codes from the camera's luminance plane and hands each text to [onText]. */
internal class InviteQrAnalyzer(private val onText: (String) -> Unit) : ImageAnalysis.Analyzer {
    override fun analyze(image: ImageProxy) {
        // use closes the frame on every path, including a throw; CameraX analysis does not deliver
        // later frames until the current one is closed.
        image.use {
            val plane = it.planes[0]
            // Copies the remaining bytes of the first plane, which holds luminance in YUV frames.
            val bytes = ByteArray(plane.buffer.remaining()).also(plane.buffer::get)
            // rowStride is the data width because rows can be padded past the image width; the
            // crop window then limits reading to the real width and height.
            val source = PlanarYUVLuminanceSource(bytes, plane.rowStride, it.height, 0, 0, it.width, it.height, false)
            // Runs for every frame that decodes, so one code held in view can call onText many
            // times.
            decodeInviteQr(source)?.let(onText)
        }
    }
}

/**
 * Does nothing when the clipboard service is unavailable.
 */
internal fun Context.copyInviteLink(link: String) =
    getSystemService(ClipboardManager::class.java)?.setPrimaryClip(ClipData.newPlainText("invite", link))

/**
 * The body and the link are joined by one space into a single text extra, shown through the system
 * chooser.
 */
internal fun Context.shareInviteLink(body: String, link: String) =
    startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "$body $link"), null))
