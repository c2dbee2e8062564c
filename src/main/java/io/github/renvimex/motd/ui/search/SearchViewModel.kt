package io.github.renvimex.motd.ui.search

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.renvimex.motd.data.repo.BufferRepository
import io.github.renvimex.motd.data.repo.SearchRepository
import io.github.renvimex.motd.service.ConnectionManager
import javax.inject.Inject

@HiltViewModel
class SearchViewModel @Inject constructor(
    private val searchRepository: SearchRepository,
    private val bufferRepository: BufferRepository,
    private val connectionManager: ConnectionManager,
) : ViewModel()
