package io.github.renvimex.motd.agentwire

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.renvimex.motd.data.repo.BufferRepository
import io.github.renvimex.motd.di.AppClock
import io.github.renvimex.motd.diagnostics.DiagnosticLogger
import io.github.renvimex.motd.service.ConnectionManager
import io.github.renvimex.motd.ui.share.PendingShareStore
import javax.inject.Inject

@HiltViewModel
class AgentwireViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    private val prefs: AgentwirePrefs,
    private val buffers: BufferRepository,
    private val connections: ConnectionManager,
    private val diagnostics: DiagnosticLogger,
    private val pendingShares: PendingShareStore,
    private val clock: AppClock,
) : ViewModel()
