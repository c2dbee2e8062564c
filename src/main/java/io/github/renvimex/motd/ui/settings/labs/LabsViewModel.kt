package io.github.renvimex.motd.ui.settings.labs

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.renvimex.motd.agentwire.AgentwirePrefs
import io.github.renvimex.motd.data.prefs.GlobalFeedPrefs
import io.github.renvimex.motd.dickord.DickordLabsPrefs
import io.github.renvimex.motd.gesture.GesturePrefs
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

data class LabsUiState(val gestures: Boolean = false, val globalFeed: Boolean = false, val dickord: Boolean = false, val agentwire: Boolean = false)

@HiltViewModel
class LabsViewModel @Inject constructor(
    private val gesturePrefs: GesturePrefs,
    private val agentwirePrefs: AgentwirePrefs,
    private val globalFeedPrefs: GlobalFeedPrefs,
    private val dickordLabsPrefs: DickordLabsPrefs,
) : ViewModel() {
    val state: StateFlow<LabsUiState> = combine(gesturePrefs.enabled, globalFeedPrefs.enabled, dickordLabsPrefs.enabled, ::LabsUiState)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), LabsUiState())

    fun setGestures(on: Boolean) { viewModelScope.launch { gesturePrefs.setEnabled(on) } }
    fun setGlobalFeed(on: Boolean) { viewModelScope.launch { globalFeedPrefs.setEnabled(on) } }
    fun setDickord(on: Boolean) { viewModelScope.launch { dickordLabsPrefs.setEnabled(on) } }
}
