package io.github.renvimex.motd.ui.components

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.renvimex.motd.service.ConnectionManager
import javax.inject.Inject

@HiltViewModel
class CertPromptViewModel @Inject constructor(
    private val connectionManager: ConnectionManager,
) : ViewModel()
