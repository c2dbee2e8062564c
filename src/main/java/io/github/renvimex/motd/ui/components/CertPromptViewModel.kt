package io.github.renvimex.motd.ui.components

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.renvimex.motd.service.CertPrompt
import io.github.renvimex.motd.service.ConnectionManager
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class CertPromptViewModel @Inject constructor(
    private val connectionManager: ConnectionManager,
) : ViewModel() {
    val certPrompts: StateFlow<List<CertPrompt>> = connectionManager.certPrompts

    fun trust(prompt: CertPrompt) {
        viewModelScope.launch { connectionManager.trustCert(prompt) }
    }

    fun dismiss(prompt: CertPrompt) = connectionManager.dismissCertPrompt(prompt)
}
