package io.github.renvimex.motd.ui.channellist

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.renvimex.motd.data.repo.BufferRepository
import io.github.renvimex.motd.data.repo.NetworkRepository
import io.github.renvimex.motd.service.ConnectionManager
import javax.inject.Inject

@HiltViewModel
class ChannelListViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    private val networkRepository: NetworkRepository,
    private val bufferRepository: BufferRepository,
    private val connectionManager: ConnectionManager,
) : ViewModel()
