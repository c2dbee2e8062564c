/*
 * Registers the invite screens as typed routes and wires their callbacks to navigation. A scanned
 * QR code leads to the join screen, which can go on to account setup or to a chat. Every screen
 * registered here gets the same popBackStack lambda as its back action.
 */
package io.github.renvimex.motd.ui.invite

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import io.github.renvimex.motd.ui.nav.AccountSetupRoute
import io.github.renvimex.motd.ui.nav.ChatRoute
import io.github.renvimex.motd.ui.nav.returnToChatList
import io.github.renvimex.motd.ui.nav.CreateContactInviteRoute
import io.github.renvimex.motd.ui.nav.CreateInviteRoute
import io.github.renvimex.motd.ui.nav.JoinInviteRoute
import io.github.renvimex.motd.ui.nav.QrInviteScannerRoute

/** The invite screens' destinations in the app's navigation host. */
fun NavGraphBuilder.inviteDestinations(navController: NavHostController) {
    // The Boolean returned by popBackStack is discarded so the lambda fits the () -> Unit
    // callbacks.
    val back: () -> Unit = { navController.popBackStack() }
    composable<JoinInviteRoute> { entry ->
        JoinInviteScreen(
            entry.toRoute<JoinInviteRoute>().payload,
            onBack = back,
            onOpenChat = { id ->
                if (navController.graph.findNode<ChatRoute>() != null) {
                    navController.returnToChatList() // a first start's invite sits over onboarding: Back from the chat goes to the list
                    // Runs after returnToChatList, so the chat is pushed on top of the list.
                    navController.navigate(ChatRoute(id))
                }
            },
            onAccountSetup = { id, channel -> navController.navigate(AccountSetupRoute(id, channel)) },
        )
    }
    composable<AccountSetupRoute> { entry ->
        val route = entry.toRoute<AccountSetupRoute>()
        AccountSetupScreen(route.networkId, route.returnChannel, back)
    }
    composable<CreateInviteRoute> { CreateInviteScreen(it.toRoute<CreateInviteRoute>().bufferId, back) }
    composable<CreateContactInviteRoute> { CreateContactInviteScreen(it.toRoute<CreateContactInviteRoute>().preferredNetworkId, back) }
    composable<QrInviteScannerRoute> {
        QrInviteScannerScreen(back) { payload ->
            navController.navigate(JoinInviteRoute(payload)) { popUpTo<QrInviteScannerRoute> { inclusive = true } }
        }
    }
}
