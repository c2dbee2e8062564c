package io.github.renvimex.motd.ui.nav

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import io.github.renvimex.motd.dickord.DickordPortalScreen
import io.github.renvimex.motd.dickord.DickordPortalViewModel
import io.github.renvimex.motd.gesture.GestureNavRequest
import io.github.renvimex.motd.gesture.radial.GestureOrbOverlay
import io.github.renvimex.motd.ui.chat.ChatScreen
import io.github.renvimex.motd.agentwire.AgentwireScreen
import io.github.renvimex.motd.ui.settings.labs.AiLabsScreen
import io.github.renvimex.motd.ui.settings.labs.AiModelLibraryScreen
import io.github.renvimex.motd.ui.imageviewer.ImageViewerScreen
import io.github.renvimex.motd.ui.channelinfo.ChannelInfoScreen
import io.github.renvimex.motd.ui.channellist.ChannelListScreen
import io.github.renvimex.motd.ui.search.SearchScreen
import io.github.renvimex.motd.ui.feed.GlobalFeedScreen
import io.github.renvimex.motd.ui.feed.MentionsScreen
import io.github.renvimex.motd.ui.share.SharePicker
import androidx.navigation.toRoute
import io.github.renvimex.motd.ui.settings.NetworkSettingsScreen
import io.github.renvimex.motd.ui.settings.NetworkToolsScreen
import io.github.renvimex.motd.ui.settings.NetworksSettingsScreen
import io.github.renvimex.motd.ui.settings.addnetwork.AddNetworkScreen
import io.github.renvimex.motd.ui.settings.bouncer.BouncerNetworksScreen
import io.github.renvimex.motd.ui.chatlist.AutoGroupScreen
import io.github.renvimex.motd.ui.chatlist.ChatListScreen
import io.github.renvimex.motd.ui.chatlist.FolderEditorScreen
import io.github.renvimex.motd.ui.chatlist.FolderManagementScreen
import io.github.renvimex.motd.ui.invite.inviteDestinations
import io.github.renvimex.motd.ui.onboarding.OnboardingScreen
import io.github.renvimex.motd.ui.settings.settingsDestinations
import kotlinx.serialization.Serializable

/** First-run setup; it leaves for the chat list at once when a network is saved or setup was done. */
@Serializable
data object OnboardingRoute

/** Goes back to the chat list, or opens it as the only screen when it is not on the back stack. */
fun NavHostController.returnToChatList() {
    if (!popBackStack(ChatListRoute, inclusive = false)) {
        navigate(ChatListRoute) { popUpTo(graph.id) { inclusive = true } }
    }
}

/** The app's navigation host. */
@Composable
fun MotdRoot(navController: NavHostController = rememberNavController()) {
    NavHost(navController, startDestination = OnboardingRoute) {
        composable<OnboardingRoute> {
            OnboardingScreen(
                onFinished = { if (navController.graph.findNode(ChatListRoute) != null) navController.returnToChatList() },
                onScanInvite = { navController.navigate(QrInviteScannerRoute) },
            )
        }
        composable<ChatRoute> {
            val channelInfo = navController.graph.findNode<ChannelInfoRoute>()?.let { { id: Long -> navController.navigate(ChannelInfoRoute(id)) } }
            ChatScreen(onBack = { navController.popBackStack() }, onOpenChat = { navController.navigate(ChatRoute(it)) }, onOpenChannelInfo = channelInfo, onOpenSearch = { navController.navigate(SearchRoute(it)) },
                onOpenImage = { url, networkId -> navController.navigate(ImageViewerRoute(url, networkId)) }, onOpenChannels = { navController.navigate(DickordPortalRoute) },
                onOpenAgent = { navController.navigate(AgentwireRoute(it)) }, onOpenAiSetup = { navController.navigate(AiLabsRoute()) },
                onOpenAccountSetup = { id, channel -> navController.navigate(AccountSetupRoute(id, channel)) })
        }
        composable<AgentwireRoute> { AgentwireScreen({ navController.popBackStack() }, { id -> navController.navigate(ChatRoute(id)) { popUpTo<AgentwireRoute> { inclusive = true } } }) }
        composable<AiLabsRoute> { AiLabsScreen({ navController.popBackStack() }, { navController.navigate(AiModelLibraryRoute) }) }
        composable<AiModelLibraryRoute> { AiModelLibraryScreen({ navController.popBackStack() }) }
        composable<ImageViewerRoute> { entry -> entry.toRoute<ImageViewerRoute>().let { ImageViewerScreen(it.url, it.networkId, { navController.popBackStack() }) } }
        val back: () -> Unit = { navController.popBackStack() }
        composable<NetworksSettingsRoute> { NetworksSettingsScreen(back, { navController.navigate(NetworkSettingsRoute(it)) }, { navController.navigate(AddNetworkRoute) }, { navController.navigate(QrInviteScannerRoute) }) }
        composable<AddNetworkRoute> {
            AddNetworkScreen(back, onDone = { id, bouncer -> back().also { if (bouncer) navController.navigate(BouncerNetworksRoute(id, importAllByDefault = true)) } })
        }
        composable<NetworkSettingsRoute> { entry ->
            val (id, target) = entry.toRoute<NetworkSettingsRoute>()
            val setup = { navController.navigate(AccountSetupRoute(id)) }.takeIf { navController.graph.findNode<AccountSetupRoute>() != null }
            NetworkSettingsScreen(id, target, back, { navController.navigate(ChatRoute(it)) }, { navController.navigate(BouncerNetworksRoute(id)) }, { navController.navigate(NetworkToolsRoute(id)) }, setup)
        }
        composable<NetworkToolsRoute> { NetworkToolsScreen(it.toRoute<NetworkToolsRoute>().networkId, back) }
        composable<BouncerNetworksRoute> { entry -> entry.toRoute<BouncerNetworksRoute>().let { BouncerNetworksScreen(it.rootNetworkId, it.importAllByDefault, back) } }
        composable<ChatListRoute> {
            ChatListScreen(navController, onOpenSettings = { navController.navigate(SettingsRoute) }, onScanInvite = { navController.navigate(QrInviteScannerRoute) })
        }
        composable<ChannelListRoute> { ChannelListScreen({ navController.popBackStack() }) }
        composable<SearchRoute> { SearchScreen(it.toRoute<SearchRoute>().bufferId, { navController.popBackStack() }, { route -> navController.navigate(route) }) }
        composable<GlobalFeedRoute> { GlobalFeedScreen({ navController.popBackStack() }, { route -> navController.navigate(route) }) }
        composable<MentionsRoute> { MentionsScreen({ navController.popBackStack() }, { route -> navController.navigate(route) }) }
        composable<ChannelInfoRoute> { ChannelInfoScreen(it.toRoute<ChannelInfoRoute>().bufferId, { navController.popBackStack() }, { id -> navController.navigate(ChatRoute(id)) }) }
        composable<ManageFoldersRoute> {
            val route = it.toRoute<ManageFoldersRoute>()
            FolderManagementScreen({ navController.popBackStack() }, { id -> navController.navigate(FolderEditorRoute(id)) }, { navController.navigate(AutoGroupRoute(route.networkId)) })
        }
        composable<FolderEditorRoute> { FolderEditorScreen(it.toRoute<FolderEditorRoute>().folderId, { navController.popBackStack() }) }
        composable<DickordPortalRoute> {
            val portal: DickordPortalViewModel = hiltViewModel()
            val portalState = portal.state.collectAsState()
            val guard = ChatListReturnGuard(navController, portalState)
            LaunchedEffect(portalState.value.loading, portalState.value.enabled) { guard(this) }
            DickordPortalScreen({ navController.popBackStack() }, { id -> navController.navigate(ChatRoute(id)) }, { id -> navController.navigate(ChannelInfoRoute(id)) }, portal)
        }
        composable<AutoGroupRoute> { AutoGroupScreen(it.toRoute<AutoGroupRoute>().networkId, { navController.popBackStack() }) }
        settingsDestinations(navController)
        inviteDestinations(navController)
    }
    SharePicker(onOpen = { navController.navigate(ChatRoute(it)) })
    GestureOrbOverlay(onNavigate = { request ->
        when (request) {
            GestureNavRequest.OpenChatList -> navController.returnToChatList()
            GestureNavRequest.OpenSearch -> navController.navigate(SearchRoute())
            is GestureNavRequest.OpenChat -> navController.navigate(ChatRoute(request.bufferId))
            is GestureNavRequest.OpenChannelInfo -> navController.navigate(ChannelInfoRoute(request.bufferId))
        }
    })
}
