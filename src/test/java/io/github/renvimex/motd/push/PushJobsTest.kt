/*
 * Drives the whole app under Robolectric to show that a private message sent while the app is
 * hidden on an idle device reaches the user as a notification through push rather than through the
 * socket. A test distributor package is installed, and the app's registration broadcasts are
 * answered with an endpoint on the local server. Once push shows Active, the activity is hidden
 * and the device made idle until the socket closes. A second user then sends a message, and the
 * payload the server stored is fetched and handed back as a connector message. An in-memory
 * provider registered as AndroidKeyStore lets the connector create and read its keys on the JVM.
 */
package io.github.renvimex.motd.push

import android.app.Application
import io.github.renvimex.motd.service.session
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.os.PowerManager
import android.security.keystore.KeyGenParameterSpec
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import io.github.renvimex.motd.AppDriver
import io.github.renvimex.motd.FreshPreferences
import io.github.renvimex.motd.MainActivity
import io.github.renvimex.motd.irc.client.IrcClient
import io.github.renvimex.motd.irc.client.IrcClientConfig
import io.github.renvimex.motd.irc.event.IrcClientState
import io.github.renvimex.motd.irc.event.IrcEvent
import io.github.renvimex.motd.irc.proto.IrcMessage
import io.github.renvimex.motd.irc.transport.SocketTransportFactory
import io.github.renvimex.motd.irc.transport.TransportEndpoint
import io.github.renvimex.motd.stubserver.StandInServer
import java.io.InputStream
import java.io.OutputStream
import java.net.URL
import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.time.Duration
import java.util.Base64
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Push delivery from the program's start; the test plays the distributor app, which carries what reaches the endpoint to the app. */
@RunWith(RobolectricTestRunner::class)
class PushJobsTest {
    private val rule = createAndroidComposeRule<MainActivity>()
    /**
     * FreshPreferences is the outer rule, so its reset runs before the activity rule launches
     * MainActivity.
     */
    @get:Rule val rules: RuleChain = RuleChain.outerRule(FreshPreferences).around(rule)
    /**
     * Built with each test instance, so every test gets its own running server.
     */
    private val server = StandInServer().start()
    /**
     * Holds the second user's coroutines; SupervisorJob keeps one failing child from cancelling
     * the rest, and stop cancels it.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val app = AppDriver(rule)
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun stop() {
        // Removes the in-memory keystore provider so it does not stay registered for later tests
        // in the same JVM.
        Security.removeProvider("AndroidKeyStore")
        scope.cancel()
        server.stop()
    }

    /**
     * Sends what the distributor would send to the connector: the connector action prefix plus
     * action, limited to this app's package and carrying the registration token.
     */
    private fun toApp(action: String, token: String, extra: Intent.() -> Unit) =
        context.sendBroadcast(Intent("org.unifiedpush.android.connector.$action").setPackage(context.packageName).putExtra("token", token).apply(extra))

    @Test
    fun aMessageWhileTheAppIsHiddenComesThroughTheEndpointAsANotification() {
        // Installed before push is turned on, so the provider is in place when the connector asks
        // for its keys.
        installKeyStore()
        val distributor = ComponentName("org.example.distributor", "org.example.distributor.Register")
        // Registers an exported receiver in a test distributor package that resolves the REGISTER
        // intent, so the app finds a distributor.
        shadowOf(context.packageManager).run {
            val app = ApplicationInfo().apply { packageName = distributor.packageName }
            installPackage(PackageInfo().apply { packageName = distributor.packageName; applicationInfo = app })
            val receiver = ActivityInfo().apply { packageName = distributor.packageName; name = distributor.className; applicationInfo = app; exported = true }
            addResolveInfoForIntent(Intent("org.unifiedpush.android.distributor.REGISTER"), ResolveInfo().apply { activityInfo = receiver })
        }
        server.addAccount("alice", "secret")
        // The SASL credentials match the account just added, whose HTTP push path is the endpoint
        // used below.
        app.onboard(server.ircPort, tls = false, nick = "alice", sasl = "alice" to "secret")
        val network = app.awaitReady()
        app.finish()
        rule.onNodeWithContentDescription("Open menu").performClick()
        app.click("Settings")
        app.waitFor("Message delivery")
        rule.onNodeWithText("Message delivery").performScrollTo().performClick()
        app.click("Push")
        // The distributor answers every registration the app sends (the connector keeps only the latest token).
        val tokens = LinkedHashSet<String>()
        val endpoint = "http://127.0.0.1:${server.httpPort}/push/alice"
        // Each poll collects tokens from the REGISTER broadcasts sent so far; tokens::add passes
        // only unseen ones, so each gets exactly one NEW_ENDPOINT reply. Polling stops when the
        // screen shows Active.
        app.waitUntil(60_000) {
            shadowOf(context).broadcastIntents.filter { it.action == "org.unifiedpush.android.distributor.REGISTER" }.mapNotNull { it.getStringExtra("token") }
                .filter(tokens::add).forEach { toApp("NEW_ENDPOINT", it) { putExtra("endpoint", endpoint).putExtra("id", "1") } }
            rule.onAllNodesWithText("Active").fetchSemanticsNodes().isNotEmpty()
        }

        // CREATED takes the activity out of the foreground; idling the main looper for a second
        // lets that change be handled before idle mode is set.
        rule.activityRule.scenario.moveToState(Lifecycle.State.CREATED)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Sets idle mode on the power manager shadow and broadcasts the change so the app notices
        // it.
        shadowOf(context.getSystemService(PowerManager::class.java)).setIsDeviceIdleMode(true)
        context.sendBroadcast(Intent(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED))
        // A null client shows the socket for alice's network was closed, so the next message can
        // only come through push.
        app.waitUntil(60_000) { app.graph.connectionManager().clientFor(network) == null }

        // bob is a second user on the same server, connected by the session helper on this test's
        // scope.
        val bob = app.io { server.session("bob", scope) }.client
        app.io {
            bob.send(IrcMessage("PRIVMSG", listOf("alice", "pushed while away")))
        }
        var pushed: ByteArray? = null
        // Polls the endpoint until the server has stored a push; the response's second line holds
        // the payload in base64, decoded here to raw bytes.
        app.waitUntil(60_000) { pushed = URL(endpoint).readText().lines().getOrNull(1)?.takeIf { it.isNotEmpty() }?.let(Base64.getDecoder()::decode); pushed != null }
        // Delivers the payload under every token seen, so whichever one the connector kept
        // receives it.
        tokens.forEach { toApp("MESSAGE", it) { putExtra("bytesMessage", pushed).putExtra("id", "2") } }
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
        // Passes once the app has turned the push into a notification that carries bob's text.
        app.waitUntil(60_000) { notifications.allNotifications.any { it.extras.toString().contains("pushed while away") } }
    }

    /** The Android keystore that the connector seals its web push keys with; the JVM has none. */
    private fun installKeyStore() {
        // addProvider ignores a provider whose name is already installed, so any earlier one is
        // removed first; the new one goes last in preference order.
        Security.removeProvider("AndroidKeyStore")
        Security.addProvider(object : Provider("AndroidKeyStore", "1", "test") {
            init {
                // Maps the keystore type and AES key generation to the nested classes by class
                // name, for the security framework to instantiate.
                put("KeyStore.AndroidKeyStore", Store::class.java.name)
                put("KeyGenerator.AES", Generator::class.java.name)
            }
        })
    }

    /**
     * Keystore backed by the shared keys map: it holds only keys that Generator produced, ignores
     * setKeyEntry and setCertificateEntry, and never holds certificates.
     */
    class Store : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        /**
         * Wraps the key in a SecretKeyEntry, so getEntry and getKey agree on the same key.
         */
        override fun engineGetEntry(alias: String, protParam: KeyStore.ProtectionParameter?) = keys[alias]?.let { KeyStore.SecretKeyEntry(it) }
        override fun engineGetCertificateChain(alias: String?): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String?): Certificate? = null
        override fun engineGetCreationDate(alias: String?): Date? = null
        override fun engineSetKeyEntry(alias: String?, key: Key?, password: CharArray?, chain: Array<out Certificate>?) = Unit
        override fun engineSetKeyEntry(alias: String?, key: ByteArray?, chain: Array<out Certificate>?) = Unit
        override fun engineSetCertificateEntry(alias: String?, cert: Certificate?) = Unit
        override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys)
        override fun engineContainsAlias(alias: String) = alias in keys
        override fun engineSize() = keys.size
        override fun engineIsKeyEntry(alias: String) = alias in keys
        override fun engineIsCertificateEntry(alias: String?) = false
        override fun engineGetCertificateAlias(cert: Certificate?): String? = null
        override fun engineStore(stream: OutputStream?, password: CharArray?) = Unit
        override fun engineLoad(stream: InputStream?, password: CharArray?) = Unit
    }

    /**
     * Records the alias from the KeyGenParameterSpec given to init and stores each generated key
     * under it, so Store can later return it.
     */
    class Generator : KeyGeneratorSpi() {
        private var alias = ""
        override fun engineInit(random: SecureRandom?) = Unit
        override fun engineInit(keysize: Int, random: SecureRandom?) = Unit
        /**
         * Only this form of init sets the alias; any parameter type other than KeyGenParameterSpec
         * fails the cast.
         */
        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) { alias = (params as KeyGenParameterSpec).keystoreAlias }
        /**
         * getInstance without a provider name takes the most preferred AES provider, a built-in
         * one since this provider was added last, and makes a 128-bit key.
         */
        override fun engineGenerateKey(): SecretKey = KeyGenerator.getInstance("AES").apply { init(128) }.generateKey().also { keys[alias] = it }
    }

    private companion object {
        /**
         * Shared by Store and Generator because the framework creates new engine objects from
         * their class names.
         */
        val keys = HashMap<String, SecretKey>()
    }
}
