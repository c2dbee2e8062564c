package io.github.renvimex.motd.ui.settings.labs

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class AiLabsViewModel @Inject constructor(
    private val calls: AiLabsCalls,
) : ViewModel()
