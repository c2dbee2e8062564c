package io.github.renvimex.motd.ui.settings.labs

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.renvimex.motd.agentwire.AgentwirePrefs
import io.github.renvimex.motd.data.prefs.GlobalFeedPrefs
import io.github.renvimex.motd.dickord.DickordLabsPrefs
import io.github.renvimex.motd.gesture.GesturePrefs
import javax.inject.Inject

@HiltViewModel
class LabsViewModel @Inject constructor(
    private val gesturePrefs: GesturePrefs,
    private val agentwirePrefs: AgentwirePrefs,
    private val globalFeedPrefs: GlobalFeedPrefs,
    private val dickordLabsPrefs: DickordLabsPrefs,
) : ViewModel()
