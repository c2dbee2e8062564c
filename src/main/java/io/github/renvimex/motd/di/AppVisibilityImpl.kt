/*
 * Tracks whether the app is on screen as a StateFlow that onStart sets to true and onStop sets to
 * false, for any class injecting AppVisibility.
 */
package io.github.renvimex.motd.di

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import io.github.renvimex.motd.service.AppVisibility
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@Singleton
class AppVisibilityImpl @Inject constructor() : AppVisibility, DefaultLifecycleObserver {
    /**
     * Starts false, so readers see the app as off screen until the first onStart arrives.
     */
    private val state = MutableStateFlow(false)
    override val onScreen: StateFlow<Boolean> = state.asStateFlow()

    override fun onStart(owner: LifecycleOwner) {
        state.value = true
    }

    override fun onStop(owner: LifecycleOwner) {
        state.value = false
    }
}
