/*
 * Exposes every DCC transfer except removed ones and forwards reject and remove by id to the
 * transfer controller. The list starts empty and follows the controller's observed data from then
 * on.
 */
package io.github.renvimex.motd.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.renvimex.motd.data.db.DccTransferEntity
import io.github.renvimex.motd.data.db.DccTransferState
import io.github.renvimex.motd.dcc.DccTransferController
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class DirectConnectionsViewModel @Inject constructor(
    private val controller: DccTransferController,
) : ViewModel() {
    /**
     * Removed transfers are filtered here rather than on the screen, so remove() makes a row
     * disappear once the controller's flow reports the new state.
     */
    val transfers: StateFlow<List<DccTransferEntity>> = controller.observeAll().map { all -> all.filter { it.state != DccTransferState.REMOVED } }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    fun reject(id: Long) = viewModelScope.launch { controller.reject(id) }

    fun remove(id: Long) = viewModelScope.launch { controller.remove(id) }
}
