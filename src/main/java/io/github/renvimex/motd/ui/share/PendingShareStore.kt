package io.github.renvimex.motd.ui.share

import android.net.Uri
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.getAndUpdate

/** Something another app shared with motd, waiting for the user to pick a chat. */
sealed interface PendingShare {
    data class Text(val text: String) : PendingShare

    data class File(val uri: Uri, val mimeType: String?) : PendingShare
}

@Singleton
class PendingShareStore @Inject constructor() {
    private val pending = MutableStateFlow<PendingShare?>(null)

    /** The share waiting for a chat, for the picker to show. */
    val current: StateFlow<PendingShare?> get() = pending

    /** A newer share replaces one that was not taken yet. */
    fun offer(share: PendingShare) {
        pending.value = share
    }

    /** Hands the share over once; later calls give null until the next share. */
    fun take(): PendingShare? = pending.getAndUpdate { null }
}
