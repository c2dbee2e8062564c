/*
 * Builds the paged feed and the network-label flag that both feed view models use. Each settings
 * emission becomes a visibility spec forced to the given mode, and repeated equal specs are
 * dropped. flatMapLatest then swaps in a new pager for every new spec, cancelling the old one, and
 * cachedIn keeps the loaded pages in the caller's scope so recollecting reuses them.
 */
package io.github.renvimex.motd.ui.feed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.renvimex.motd.data.db.SearchHit
import io.github.renvimex.motd.data.prefs.SettingsRepository
import io.github.renvimex.motd.data.repo.GlobalFeedRepository
import io.github.renvimex.motd.data.repo.NetworkRepository
import io.github.renvimex.motd.data.visibility.GlobalFeedMode
import io.github.renvimex.motd.data.visibility.MessageVisibilitySpec
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/** The feed's pages under the settings' visibility rules in [mode], kept across recompositions in [scope]. */
@OptIn(ExperimentalCoroutinesApi::class)
internal fun feedPages(settings: SettingsRepository, feeds: GlobalFeedRepository, mode: GlobalFeedMode, scope: CoroutineScope): Flow<PagingData<SearchHit>> =
    settings.settings.map { MessageVisibilitySpec.from(it).copy(feedMode = mode) }.distinctUntilChanged().flatMapLatest(feeds::globalFeed).cachedIn(scope)

/** Whether rows name their network: only when there is more than one. */
internal fun showsNetworks(networks: NetworkRepository, scope: CoroutineScope): StateFlow<Boolean> =
    networks.observeNetworks().map { it.size > 1 }.stateIn(scope, SharingStarted.Eagerly, false)

@HiltViewModel
class GlobalFeedViewModel @Inject constructor(
    private val settingsRepository: SettingsRepository,
    private val networkRepository: NetworkRepository,
    private val globalFeedRepository: GlobalFeedRepository,
) : ViewModel() {
    // Uses ALL mode. The pages are cached in viewModelScope, so a configuration change reuses the
    // loaded pages instead of reloading them.
    val feed: Flow<PagingData<SearchHit>> = feedPages(settingsRepository, globalFeedRepository, GlobalFeedMode.ALL, viewModelScope)
    // Starts eagerly when the view model is created, so the value is usually ready before the
    // screen collects it. It is false until the first list arrives; one network gives false and
    // two give true.
    val showNetwork: StateFlow<Boolean> = showsNetworks(networkRepository, viewModelScope)
}
