package io.github.renvimex.motd.service

import kotlinx.coroutines.flow.StateFlow

/**
 * App-visibility signal.
 */
interface AppVisibility {
    /**
     * True when the app is on screen.
     */
    val onScreen: StateFlow<Boolean>
}
