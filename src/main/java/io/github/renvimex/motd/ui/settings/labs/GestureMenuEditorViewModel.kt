package io.github.renvimex.motd.ui.settings.labs

import android.content.Context
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import io.github.renvimex.motd.data.repo.BufferRepository
import io.github.renvimex.motd.data.repo.NetworkRepository
import io.github.renvimex.motd.gesture.GesturePrefs
import javax.inject.Inject

@HiltViewModel
class GestureMenuEditorViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val prefs: GesturePrefs,
    private val buffers: BufferRepository,
    private val networks: NetworkRepository,
) : ViewModel()
