package io.github.renvimex.motd.gesture.radial

import android.content.Context
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import io.github.renvimex.motd.data.prefs.AppearancePrefs
import io.github.renvimex.motd.gesture.GestureActionDispatcher
import io.github.renvimex.motd.gesture.GestureMenuProviders
import io.github.renvimex.motd.gesture.GesturePrefs
import io.github.renvimex.motd.service.ConnectionManager
import javax.inject.Inject

@HiltViewModel
class GestureOrbViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val prefs: GesturePrefs,
    private val providers: GestureMenuProviders,
    private val dispatcher: GestureActionDispatcher,
    private val connections: ConnectionManager,
    private val appearance: AppearancePrefs,
) : ViewModel()
