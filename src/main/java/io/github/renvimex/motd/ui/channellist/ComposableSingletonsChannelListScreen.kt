/*
 * Holds fixed composable lambdas for the channel list screen: back, refresh and search icons, the
 * search hint text, a full-width progress bar, and two bodies that build a ChannelListUiState and
 * render ChannelListContent with empty callbacks. None reads outer state, so each can be created
 * once and shared.
 */
package io.github.renvimex.motd.ui.channellist

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import io.github.renvimex.motd.R
import io.github.renvimex.motd.irc.event.IrcClientState

/**
 * Each lambda is stored in a val of this object, so one instance is reused wherever it is passed.
 */
internal object ComposableSingletonsChannelListScreen {

    /**
     * The content description is looked up with stringResource during composition, so it follows
     * the current locale.
     */
    internal val `lambda$1129380468`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = stringResource(R.string.onboarding_back),
        )
    }

    internal val `lambda$1383344969`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Outlined.Refresh,
            contentDescription = stringResource(R.string.channel_list_refresh),
        )
    }

    /**
     * Emits only the text; the slot that hosts it sets its style.
     */
    internal val `lambda$196513301`: @Composable () -> Unit = {
        Text(stringResource(R.string.channel_list_search_hint))
    }

    internal val `lambda$-1878652555`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Outlined.Search,
            contentDescription = stringResource(R.string.channel_list_search_action),
        )
    }

    /**
     * The AnimatedVisibilityScope receiver means this only fits AnimatedVisibility content. With
     * no progress value given, the bar is indeterminate.
     */
    internal val `lambda$705889652`: @Composable AnimatedVisibilityScope.() -> Unit = {
        LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
    }

    // Preview: connected client with loaded listings
    internal val `lambda$-664734115`: @Composable () -> Unit = {
        val uiState = ChannelListUiState(
            clientState = IrcClientState.Ready("me", emptySet(), emptyMap()),
            loaded = true,
            listings = PREVIEW_LISTINGS,
            isRefreshing = true,
        )
        ChannelListContent(uiState, {}, {}, {}, {})
    }

    // Preview: disconnected client
    internal val `lambda$-769206286`: @Composable () -> Unit = {
        val uiState = ChannelListUiState(
            clientState = IrcClientState.Disconnected,
            loaded = true,
        )
        ChannelListContent(uiState, {}, {}, {}, {})
    }

}
