package io.github.renvimex.motd

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Not a test: the README's start command (`mvn -B -Prun test`) runs only this. It starts the app
 * as Android does (MotdApplication, then MainActivity), prints the screen's text and saves a PNG.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun launch() {
        // The first screen appears once the settings and the database have been read.
        runCatching { rule.waitUntil(10_000) { rule.onAllNodes(hasText("", substring = true)).fetchSemanticsNodes().isNotEmpty() } }
        println(rule.onAllNodes(isRoot()).printToString(maxDepth = Int.MAX_VALUE))
        val out = File(System.getProperty("launch.png", "target/launch.png")).absoluteFile
        out.parentFile.mkdirs()
        val bmp = rule.onRoot().captureToImage().asAndroidBitmap()
        out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: $out (${bmp.width}x${bmp.height})")
    }
}
