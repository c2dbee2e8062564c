package io.github.renvimex.motd

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import io.github.renvimex.motd.stubserver.StandInServer
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Not a test: the README's start command (`mvn -B -Prun test`) runs only this. It starts the app
 * as Android does (MotdApplication, then MainActivity), prints the screen's text and saves a PNG.
 * The stand-in server runs beside it on 127.0.0.1, with its ports printed.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    companion object {
        private lateinit var server: StandInServer

        @JvmStatic @BeforeClass
        fun startServer() {
            server = StandInServer().start()
            println("stand-in server: irc=${server.ircPort} tls=${server.tlsPort} ws=${server.wsPort} socks=${server.socksPort} http=${server.httpPort} sha256=${server.certificateSha256}")
        }

        @JvmStatic @AfterClass
        fun stopServer() = server.stop()
    }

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
