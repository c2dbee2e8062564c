package io.github.renvimex.motd.ui.share

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.renvimex.motd.agentwire.AgentwirePrefs
import io.github.renvimex.motd.data.repo.BufferRepository
import io.github.renvimex.motd.ui.chat.ComposerDraftStore
import javax.inject.Inject

@HiltViewModel
class SharePickerViewModel @Inject constructor(
    private val bufferRepository: BufferRepository,
    private val store: PendingShareStore,
    private val draftStore: ComposerDraftStore,
    private val agentwirePrefs: AgentwirePrefs,
) : ViewModel()
