package io.github.renvimex.motd.ui.chatlist

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.renvimex.motd.data.repo.BufferRepository
import io.github.renvimex.motd.data.repo.ChatFolderRepository
import javax.inject.Inject

@HiltViewModel
class AutoGroupViewModel @Inject constructor(
    private val folderRepository: ChatFolderRepository,
    private val buffers: BufferRepository,
) : ViewModel()
