package io.github.renvimex.motd.ui.chat

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.renvimex.motd.attachment.AttachmentPrefs
import io.github.renvimex.motd.attachment.AttachmentUploader
import javax.inject.Inject

@HiltViewModel
class AttachmentViewModel @Inject constructor(
    private val prefs: AttachmentPrefs,
    private val uploader: AttachmentUploader,
) : ViewModel()
