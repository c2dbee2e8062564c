/*
 * Holds fixed composable lambdas for the search screen. Two of them are preview renders of
 * SearchContent built from hand-made state: one with a single matching hit and one with an empty
 * query. The rest are small slot contents: icons, chip labels, a section header, footers and a
 * retry label. Each val is created once when the object initializes. Lambdas with a LazyItemScope
 * or RowScope receiver can only be invoked inside a lazy list item or a row. All text is read from
 * string resources during composition, so it follows the current locale.
 */
package io.github.renvimex.motd.ui.search

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import io.github.renvimex.motd.R
import io.github.renvimex.motd.data.db.BufferType
import io.github.renvimex.motd.data.db.MessageKind
import io.github.renvimex.motd.data.db.SearchHit
import io.github.renvimex.motd.data.db.TimelineEventEntity

@Suppress("ktlint")
internal object ComposableSingletonsSearchScreen {

    /**
     * Search content with one matching buffer hit, rendered with stub callbacks.
     */
    val resultsPreview: @Composable () -> Unit = {
        val line = SearchHit(
            message = TimelineEventEntity(
                id = 1L,
                bufferId = 1L,
                serverTime = System.currentTimeMillis() - 60_000,
                sender = "alice",
                kind = MessageKind.PRIVMSG,
                text = "the new coroutine builder is great",
                dedupKey = "a",
            ),
            bufferDisplayName = "#kotlin",
            networkName = "Libera",
            bufferType = BufferType.CHANNEL,
            networkId = 1L,
            avatarOverrideModel = null,
            caseMapping = null,
            chanTypes = null,
        )
        SearchContent(
            state = SearchUiState(
                rawQuery = "coroutine",
                scope = SearchScope.ALL,
                searching = true,
                groups = listOf(
                    SearchGroup(
                        1L,
                        "#kotlin",
                        "Libera",
                        BufferType.CHANNEL,
                        1L,
                        null,
                        listOf(line),
                    ),
                ),
            ),
            onQueryChange = {},
            onScopeChange = {},
            onRunServerSearch = {},
            onOpenResult = {},
        )
    }

    /** Search content with an empty query, rendered with stub callbacks. */
    val idlePreview: @Composable () -> Unit = {
        SearchContent(
            state = SearchUiState(
                rawQuery = "",
                searching = false,
            ),
            onQueryChange = {},
            onScopeChange = {},
            onRunServerSearch = {},
            onOpenResult = {},
        )
    }

    /**
     * Reuses the onboarding_back string resource as the accessibility description for the back
     * arrow. The AutoMirrored icon flips its direction in right-to-left layouts.
     */
    val backIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = stringResource(R.string.onboarding_back),
        )
    }

    /**
     * The search_clear string serves as the screen-reader description, since the icon itself has
     * no text.
     */
    val clearIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Clear,
            contentDescription = stringResource(R.string.search_clear),
        )
    }

    /**
     * The LazyItemScope receiver makes this the body of a lazy list item. The
     * "search_truncated_footer" tag lets UI tests find the footer node.
     */
    val truncatedFooter: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.search_truncated),
            modifier = Modifier.padding(16.dp).testTag("search_truncated_footer"),
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }

    /**
     * Label content for a chip, taking the search_chip_server string.
     */
    val serverChipLabel: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.search_chip_server),
        )
    }

    /**
     * Label content for a chip, taking the search_chip_all string.
     */
    val allChipLabel: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.search_chip_all),
        )
    }

    /**
     * The 16dp start and top padding with only 4dp at the bottom keeps the header close to the
     * rows beneath it. No end padding is set.
     */
    val buffersSectionHeader: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.search_section_buffers),
            modifier = Modifier.padding(
                start = 16.dp,
                top = 16.dp,
                bottom = 4.dp,
            ),
            style = MaterialTheme.typography.labelLarge,
            color = MaterialTheme.colorScheme.primary,
            fontWeight = FontWeight.SemiBold,
        )
    }

    /**
     * The RowScope receiver fits row-based content slots, such as a Material 3 button's content.
     */
    val serverRetryLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.search_server_retry),
        )
    }

    /**
     * Uses the same test tag as truncatedFooter, so a test finds either footer by that one tag. If
     * both were composed together, a lookup by that tag would match two nodes.
     */
    val serverTruncatedFooter: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.search_server_truncated),
            modifier = Modifier.padding(16.dp).testTag("search_truncated_footer"),
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }

    /**
     * Label content for a chip, taking the search_chip_current string.
     */
    val currentChipLabel: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.search_chip_current),
        )
    }

    /**
     * A no-receiver composable showing the search_hint string, so it can fill any plain composable
     * slot.
     */
    val searchHintText: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.search_hint),
        )
    }
}
