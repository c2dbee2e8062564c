package io.github.renvimex.motd.ui.settings

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.renvimex.motd.dcc.DccTransferController
import javax.inject.Inject

@HiltViewModel
class DirectConnectionsViewModel @Inject constructor(
    private val controller: DccTransferController,
) : ViewModel()
