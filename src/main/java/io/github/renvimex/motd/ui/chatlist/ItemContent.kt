/*
 * Renders the auto-group proposal card at a given lazy-list index, passing the current folder list
 * and wiring the card's approve and reject actions to the view model.
 */
package io.github.renvimex.motd.ui.chatlist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

class ItemContent(
    private val items: List<AutoGroupProposal>,
    private val viewModel: AutoGroupViewModel,
    private val stateDelegate: State<AutoGroupUiState>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val proposal = items[index]
        // Reading the value during composition subscribes this item, so the card recomposes
        // whenever the folder list changes.
        val state = stateDelegate.value
        // The view model references are memoized per view model instance.
        AutoGroupProposalCard(proposal, state.folders, viewModel::approve, viewModel::reject)
    }
}
