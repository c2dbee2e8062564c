/*
 * Tests the onboarding forms, the server step's Next button and the whole OnboardingViewModel flow
 * with hand-written fakes. Each fake delegates to a proxy from unused() and overrides only what
 * the view model needs, so any other call throws with the method's name. The main test shares one
 * FakeSettings and one FakeConnections across view models and pushes connection states into the
 * fake's flow to drive bouncer discovery. Main is swapped for an unconfined test dispatcher before
 * each test, so coroutines the view model starts on Main run at once in the caller.
 */
package io.github.renvimex.motd.ui.onboarding

import android.app.Application
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import io.github.renvimex.motd.data.db.NetworkEntity
import io.github.renvimex.motd.data.db.NetworkRole
import io.github.renvimex.motd.data.prefs.BouncerKindPrefs
import io.github.renvimex.motd.data.prefs.HistorySyncDepth
import io.github.renvimex.motd.data.prefs.OnboardingPrefs
import io.github.renvimex.motd.data.prefs.PresetEnrollmentPrefs
import io.github.renvimex.motd.data.prefs.Settings
import io.github.renvimex.motd.data.prefs.SettingsRepository
import io.github.renvimex.motd.data.repo.NetworkRepository
import io.github.renvimex.motd.irc.event.IrcClientState
import io.github.renvimex.motd.service.ConnectionManager
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Members a fake leaves out fail loudly if the view model ever calls them. */
private inline fun <reified T> unused(): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ -> error("unexpected ${m.name}") } as T

/**
 * Ids come from the list size: adding to an empty list stores id 1 and returns 1. observeNetworks
 * emits one snapshot, so a running collector never sees later adds.
 */
private class FakeNetworks(initial: List<NetworkEntity> = emptyList()) : NetworkRepository by unused() {
    val saved = initial.toMutableList()
    override fun observeNetworks() = flowOf(saved.toList())
    override suspend fun addNetwork(network: NetworkEntity): Long {
        saved += network.copy(id = saved.size + 1L)
        return saved.size.toLong()
    }
    override suspend fun deleteNetwork(id: Long) {
        saved.removeAll { it.id == id }
    }
}

private class FakeConnections : ConnectionManager by unused() {
    /**
     * Mutable so the test can push connection states in; connect only records the ids it was
     * given.
     */
    override val connectionStates = MutableStateFlow<Map<Long, IrcClientState>>(emptyMap())
    val connected = mutableListOf<Long>()
    override suspend fun connect(networkId: Long) {
        connected += networkId
    }
}

private class FakeBouncer : OnboardingBouncerOperations {
    /**
     * Offers one bouncer network, id 7, which the flow later toggles on.
     */
    override suspend fun listNetworks(rootNetworkId: Long) = listOf(BouncerNetworkRow("7", "Libera", false))
    override suspend fun addNetwork(rootNetworkId: Long, name: String, host: String) = Unit
}

private class FakeSettings : SettingsRepository by unused() {
    /**
     * Records the depth the view model saves, while settings always emit defaults.
     */
    var depth: HistorySyncDepth? = null
    override val settings = flowOf(Settings())
    override suspend fun setHistorySyncDepth(depth: HistorySyncDepth) {
        this.depth = depth
    }
}

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OnboardingRulesTest {
    @get:Rule
    val compose = createComposeRule()

    private val context: Application get() = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun tearDown() = Dispatchers.resetMain()

    /**
     * Waits up to 5 seconds for the first state matching what and returns it.
     */
    private fun OnboardingViewModel.await(what: (OnboardingState) -> Boolean) =
        runBlocking { withTimeout(5_000) { state.first(what) } }

    @Test
    fun formsRefuseWhatCannotConnect() {
        // Host and nick set with the default port; each case below breaks one field.
        val server = ServerForm(host = "irc.example.org", nick = "me")
        assertTrue(server.isValid)
        assertFalse(server.copy(host = "").isValid)
        assertFalse(server.copy(host = "  ").isValid)
        assertFalse(server.copy(host = "irc example.org").isValid)
        assertFalse(server.copy(port = "0").isValid)
        assertFalse(server.copy(port = "70000").isValid)
        assertFalse(server.copy(nick = "").isValid)

        assertTrue(AuthForm().isValid)
        // PLAIN needs a password as well as a user, EXTERNAL needs a certificate alias and
        // NICKSERV needs a password.
        assertFalse(AuthForm(AuthMode.PLAIN, username = "me").isValid)
        assertTrue(AuthForm(AuthMode.PLAIN, username = "me", password = "pw").isValid)
        assertFalse(AuthForm(AuthMode.EXTERNAL).isValid)
        assertTrue(AuthForm(AuthMode.EXTERNAL, certAlias = "key").isValid)
        assertFalse(AuthForm(AuthMode.NICKSERV).isValid)
        assertTrue(AuthForm(AuthMode.NICKSERV, password = "pw").isValid)

        // A bouncer choice gives a BOUNCER_ROOT whose username is taken from the SASL user.
        val root = networkEntityOf(ConnectionChoice.BOUNCER, server.copy(tls = false, port = "6667"), AuthForm(AuthMode.PLAIN, "me", "pw"))
        assertEquals(NetworkRole.BOUNCER_ROOT, root.role)
        assertEquals(listOf("PLAIN", "me", "pw", "me"), listOf(root.saslMechanism, root.saslUser, root.saslPassword, root.username))
        val nickServ = networkEntityOf(ConnectionChoice.NETWORK, server, AuthForm(AuthMode.NICKSERV, password = "pw", nickServSyntax = "PASSWORD_ONLY"))
        // NickServ auth turns SASL off and puts the password in nickServPassword instead.
        assertEquals(listOf("NONE", null, "pw", "PASSWORD_ONLY"), listOf(nickServ.saslMechanism, nickServ.saslPassword, nickServ.nickServPassword, nickServ.nickServIdentifySyntax))
    }

    @Test
    fun serverStepKeepsNextOffUntilTheHostIsSet() {
        // Held in mutable state, so the change below recomposes the content.
        var state by mutableStateOf(OnboardingState(step = OnboardingStep.SERVER, server = ServerForm(nick = "me")))
        compose.setContent {
            // The sixth argument is the server form callback; the rest are no-ops or null.
            OnboardingContent(
                state, {}, {}, null, {}, { state = state.copy(server = it) }, {}, {}, {}, {}, {},
                {}, {}, {}, {}, {}, {}, {}, {}, {},
            )
        }
        // With no host the button is disabled, and setting one enables it.
        compose.onNodeWithText("Next").assertIsNotEnabled()
        state = state.copy(server = state.server.copy(host = "irc.example.org"))
        compose.onNodeWithText("Next").assertIsEnabled()
    }

    /** The preference stores are one per process, so the whole flow runs in one test. */
    @Test
    fun stepsRunInOrderAndFinishOnce() {
        val settings = FakeSettings()
        val connections = FakeConnections()
        fun viewModel(networks: FakeNetworks) = OnboardingViewModel(
            networks, connections, PresetEnrollmentPrefs(context), OnboardingPrefs(context), FakeBouncer(), settings, BouncerKindPrefs(context),
        )

        val existing = NetworkEntity(id = 1, name = "n", role = NetworkRole.DIRECT, host = "h", port = 6697, nick = "me", username = "me", realname = "me")
        // A saved network makes onboarding finished once the check ends.
        assertTrue(viewModel(FakeNetworks(listOf(existing))).await { !it.checking }.finished)

        val networks = FakeNetworks()
        val vm = viewModel(networks)
        assertEquals(OnboardingStep.WELCOME, vm.await { !it.checking }.step)
        vm.next()
        vm.setChoice(ConnectionChoice.BOUNCER)
        vm.next()
        // Choosing a bouncer leads to the server step with PLAIN auth preselected.
        assertEquals(OnboardingStep.SERVER to AuthMode.PLAIN, vm.state.value.let { it.step to it.auth.mode })

        // Next stays at SERVER while the host is empty.
        vm.next()
        assertEquals(OnboardingStep.SERVER, vm.state.value.step)
        vm.setServer(ServerForm(host = "bnc.example.org", port = "6667", tls = false, nick = "me"))
        vm.next()
        // Port 6667 without TLS raises the plaintext warning; declining keeps the step, accepting
        // moves on to AUTH.
        assertTrue(vm.state.value.plaintextWarning)
        vm.decidePlaintext(false)
        assertEquals(OnboardingStep.SERVER, vm.state.value.step)
        vm.next()
        vm.decidePlaintext(true)
        assertEquals(OnboardingStep.AUTH, vm.state.value.step)

        vm.setAuth(AuthForm(AuthMode.PLAIN, username = "me"))
        // With the password missing, Next stays at AUTH.
        vm.next()
        assertEquals(OnboardingStep.AUTH, vm.state.value.step)
        vm.setAuth(AuthForm(AuthMode.PLAIN, username = "me", password = "pw"))
        vm.next()
        // Back from the next step returns to AUTH.
        vm.back()
        assertEquals(OnboardingStep.AUTH, vm.state.value.step)
        vm.next()
        vm.setHistoryDepth(HistorySyncDepth.WEEK)
        vm.next()
        vm.await { it.step == OnboardingStep.CONNECT }
        // connect runs on its own coroutine, so the test polls every 10 ms until it is called.
        runBlocking { withTimeout(5_000) { while (connections.connected.isEmpty()) delay(10) } }
        assertEquals(HistorySyncDepth.WEEK, settings.depth)
        // single() fails unless exactly one network was connected.
        val rootId = connections.connected.single()
        assertEquals(NetworkRole.BOUNCER_ROOT, networks.saved.single().role)

        // Finishing before the root is Ready does not finish onboarding.
        vm.finish()
        assertFalse(vm.state.value.finished)
        connections.connectionStates.value = mapOf(rootId to IrcClientState.Connecting)
        connections.connectionStates.value = mapOf(rootId to IrcClientState.Registering)
        // Ready with the bouncer-networks capability lets discovery load the root's networks.
        connections.connectionStates.value = mapOf(rootId to IrcClientState.Ready("me", setOf("soju.im/bouncer-networks"), emptyMap()))
        val loaded = vm.await { it.bouncerNetworksState is BouncerDiscoveryState.Loaded }
        // The history holds the two states before Ready.
        assertEquals(listOf(IrcClientState.Connecting, IrcClientState.Registering), loaded.stateHistory)
        // Toggling network 7 and finishing saves it as a child of the root.
        vm.toggleBouncerNetwork("7")
        vm.finish()
        vm.await { it.finished }
        val child = networks.saved.last()
        assertEquals(listOf(NetworkRole.BOUNCER_CHILD, rootId, "7"), listOf(child.role, child.parentId, child.bouncerNetId))
        // The root's bouncer kind is stored as soju.
        assertEquals("soju", runBlocking { BouncerKindPrefs(context).kindFor(rootId) })

        // The stored preferences outlive the view model, so a fresh one with no networks is
        // finished too.
        assertTrue(viewModel(FakeNetworks()).await { !it.checking }.finished)
    }
}
