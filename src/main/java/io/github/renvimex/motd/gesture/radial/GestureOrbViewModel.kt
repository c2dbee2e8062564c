/*
 * Holds the orb's preferences as eagerly started state flows and builds the radial tree from the
 * stored menu configuration. It runs the gesture's three steps on that tree. open builds the menu
 * state from the current root, pointer replaces that state with each update, and release clears it
 * and dispatches the chosen entry's action. Navigation results go out through a buffered channel,
 * so each request reaches a single collector.
 */
package io.github.renvimex.motd.gesture.radial

import android.content.Context
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import io.github.renvimex.motd.data.prefs.AppearancePrefs
import io.github.renvimex.motd.gesture.GestureActionDispatcher
import io.github.renvimex.motd.gesture.GestureMenuProviders
import io.github.renvimex.motd.gesture.GestureNavRequest
import io.github.renvimex.motd.gesture.GestureNode
import io.github.renvimex.motd.gesture.GesturePrefs
import io.github.renvimex.motd.service.ConnectionManager
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** The orb's switch, place and menu, the radial state while a finger is down, and the released entry's run. */
@OptIn(ExperimentalCoroutinesApi::class)
@HiltViewModel
class GestureOrbViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val prefs: GesturePrefs,
    private val providers: GestureMenuProviders,
    private val dispatcher: GestureActionDispatcher,
    private val connections: ConnectionManager,
    private val appearance: AppearancePrefs,
) : ViewModel() {
    /**
     * Both flows start at once and hold the given defaults (off, default placement) until the
     * preferences emit.
     */
    val enabled: StateFlow<Boolean> = prefs.enabled.stateIn(viewModelScope, SharingStarted.Eagerly, false)
    val orb: StateFlow<OrbPlacement> = prefs.orb.stateIn(viewModelScope, SharingStarted.Eagerly, OrbPlacement())
    /**
     * When the orb is off, root is null and open shows no menu. flatMapLatest drops the old tree's
     * provider subscriptions whenever the switch or the menu configuration changes.
     */
    private val root: StateFlow<RadialEntry?> = prefs.enabled.flatMapLatest { on -> if (on) prefs.menu.flatMapLatest { entryFlow(it.root) } else flowOf(null) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)
    private val _menu = MutableStateFlow<RadialMenuState?>(null)
    val menu: StateFlow<RadialMenuState?> = _menu
    /**
     * receiveAsFlow hands each request to only one collector, and buffering lets release's
     * coroutine send without waiting for the overlay.
     */
    private val navigation = Channel<GestureNavRequest>(Channel.BUFFERED)
    val navRequests: Flow<GestureNavRequest> = navigation.receiveAsFlow()

    /**
     * Each submenu combines its children's flows, so a change in any provider below rebuilds every
     * entry above it. An empty submenu uses flowOf so it still emits its own entry. A provider's
     * entries become the children of its node.
     */
    private fun entryFlow(node: GestureNode): Flow<RadialEntry> = when (node) {
        is GestureNode.Submenu ->
            if (node.children.isEmpty()) flowOf(radialEntryOf(node, emptyList(), false, node.label))
            else combine(node.children.map(::entryFlow)) { radialEntryOf(node, it.toList(), false, node.label) }
        is GestureNode.Provider -> providers.entries(node.kind, node.clampedLimit).map { radialEntryOf(node, it, false, node.label) }
        is GestureNode.Leaf -> flowOf(radialEntryOf(node, emptyList(), false, node.label))
    }

    fun open(anchor: Offset, canvas: Size, metrics: RadialMetrics, noAppLabel: String) {
        // With no root yet, the menu stays null and later pointer and release calls do nothing.
        _menu.value = root.value?.let { openRadialMenu(it, anchor, canvas, metrics, noAppLabel) }
    }

    fun pointer(at: Offset, canvas: Size, metrics: RadialMetrics, noAppLabel: String): RadialEffect {
        // Moves arriving with no open menu report NONE, so no haptic tick is produced.
        val state = _menu.value ?: return RadialEffect.NONE
        // The new state is stored before the effect is returned, so the next move is judged
        // against the updated focus and rings.
        return onRadialPointer(state, at, canvas, metrics, noAppLabel).also { _menu.value = it.state }.effect
    }

    fun release() {
        val state = _menu.value ?: return
        // The menu is cleared before anything runs, so it disappears at once and a repeated
        // release returns early.
        _menu.value = null
        val action = (releaseRadialMenu(state) as? RadialRelease.Execute)?.entry?.action ?: return
        // A null dispatch result means the action needs no navigation.
        viewModelScope.launch { dispatcher.dispatch(action)?.let { navigation.send(it) } }
    }
}
