/*
 * Shows every avatar outcome emitted by a flow as a snackbar, mapping each outcome to one string
 * resource and passing it to the given host state.
 */
package io.github.renvimex.motd.ui.channelinfo

import android.content.res.Resources

import androidx.compose.material3.SnackbarHostState

import io.github.renvimex.motd.R
import io.github.renvimex.motd.avatar.ConversationAvatarOutcome

import kotlinx.coroutines.flow.FlowCollector

internal class AvatarResultCollector(
    private val snackbarHostState: SnackbarHostState,
    private val resources: Resources,
) : FlowCollector<ConversationAvatarOutcome> {
    override suspend fun emit(value: ConversationAvatarOutcome) {
        // showSnackbar suspends until the snackbar goes away, so the next outcome is not handled
        // until the current message is gone.
        snackbarHostState.showSnackbar(
            resources.getString(
                when (value) {
                    ConversationAvatarOutcome.LocalOnly -> R.string.avatar_result_local_only
                    ConversationAvatarOutcome.Shared -> R.string.avatar_result_shared
                    ConversationAvatarOutcome.RequestSent -> R.string.avatar_result_request_sent
                    ConversationAvatarOutcome.LocalReset -> R.string.avatar_result_reset
                    ConversationAvatarOutcome.SharedCleared -> R.string.avatar_result_shared_cleared
                    ConversationAvatarOutcome.Invalid -> R.string.avatar_result_invalid
                    ConversationAvatarOutcome.Failed -> R.string.avatar_result_failed
                },
            ),
        )
    }
}
