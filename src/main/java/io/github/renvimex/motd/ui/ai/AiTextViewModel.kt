package io.github.renvimex.motd.ui.ai

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.renvimex.motd.ai.AiExecutionCoordinator
import io.github.renvimex.motd.ai.AiLabsRepository
import io.github.renvimex.motd.data.repo.MessageRepository
import javax.inject.Inject

@HiltViewModel
class AiTextViewModel @Inject constructor(
    private val repository: AiLabsRepository,
    private val coordinator: AiExecutionCoordinator,
    private val messages: MessageRepository,
) : ViewModel()
