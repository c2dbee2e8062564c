/*
 * Wired the same way as the global feed's view model, except that the visibility spec's mode is
 * set to MENTIONS. Settings changes still rebuild the pager, and both values live in
 * viewModelScope.
 */
package io.github.renvimex.motd.ui.feed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.renvimex.motd.data.db.SearchHit
import io.github.renvimex.motd.data.prefs.SettingsRepository
import io.github.renvimex.motd.data.repo.GlobalFeedRepository
import io.github.renvimex.motd.data.repo.NetworkRepository
import io.github.renvimex.motd.data.visibility.GlobalFeedMode
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

@HiltViewModel
class MentionsViewModel @Inject constructor(
    private val settingsRepository: SettingsRepository,
    private val networkRepository: NetworkRepository,
    private val globalFeedRepository: GlobalFeedRepository,
) : ViewModel() {
    /**
     * The pages are cached in viewModelScope, so recomposition or rotation reuses the pages
     * already loaded.
     */
    val feed: Flow<PagingData<SearchHit>> = feedPages(settingsRepository, globalFeedRepository, GlobalFeedMode.MENTIONS, viewModelScope)
    val showNetwork: StateFlow<Boolean> = showsNetworks(networkRepository, viewModelScope)
}
