package io.github.renvimex.motd.dickord

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.renvimex.motd.data.repo.BufferRepository
import io.github.renvimex.motd.service.ConnectionManager
import javax.inject.Inject

@HiltViewModel
class DickordPortalViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    private val prefs: DickordLabsPrefs,
    private val bufferRepository: BufferRepository,
    private val connectionManager: ConnectionManager,
) : ViewModel()
