package io.github.renvimex.motd.ui.nav

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.toRoute
import io.github.renvimex.motd.ui.chatlist.AutoGroupScreen
import io.github.renvimex.motd.ui.chatlist.ChatListScreen
import io.github.renvimex.motd.ui.chatlist.FolderEditorScreen
import io.github.renvimex.motd.ui.chatlist.FolderManagementScreen
import io.github.renvimex.motd.ui.invite.inviteDestinations
import io.github.renvimex.motd.ui.onboarding.OnboardingScreen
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
        composable<ChatListRoute> { ChatListScreen(navController, onScanInvite = { navController.navigate(QrInviteScannerRoute) }) }
        composable<ManageFoldersRoute> {
            val route = it.toRoute<ManageFoldersRoute>()
            FolderManagementScreen({ navController.popBackStack() }, { id -> navController.navigate(FolderEditorRoute(id)) }, { navController.navigate(AutoGroupRoute(route.networkId)) })
        }
        composable<FolderEditorRoute> { FolderEditorScreen(it.toRoute<FolderEditorRoute>().folderId, { navController.popBackStack() }) }
        composable<AutoGroupRoute> { AutoGroupScreen(it.toRoute<AutoGroupRoute>().networkId, { navController.popBackStack() }) }
        inviteDestinations(navController)
    }
}
