/*
 * Serves the share dialog: it filters the chat list by a typed query and routes a picked share,
 * writing text into the chosen chat's draft or Agentwire context before opening the chat.
 */
package io.github.renvimex.motd.ui.share

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.renvimex.motd.agentwire.AgentwirePrefs
import io.github.renvimex.motd.data.db.BufferType
import io.github.renvimex.motd.data.db.ChatListRow
import io.github.renvimex.motd.data.repo.BufferRepository
import io.github.renvimex.motd.ui.chat.ComposerDraftStore
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** The chats a share can go to: every chat but the server ones, filtered by [query]. */
internal fun filterShareTargets(rows: List<ChatListRow>, query: String): List<ChatListRow> =
    rows.filter { it.type != BufferType.SERVER && !it.archived && (query.isBlank() || it.displayName.contains(query.trim(), ignoreCase = true)) }

@HiltViewModel
class SharePickerViewModel @Inject constructor(
    private val bufferRepository: BufferRepository,
    private val store: PendingShareStore,
    private val draftStore: ComposerDraftStore,
    private val agentwirePrefs: AgentwirePrefs,
) : ViewModel() {
    val share: StateFlow<PendingShare?> = store.current
    val query = MutableStateFlow("")
    /**
     * filterShareTargets also drops archived chats and matches the trimmed query anywhere in the
     * display name, ignoring case; a blank query keeps every chat.
     */
    val targets: StateFlow<List<ChatListRow>> =
        combine(bufferRepository.observeChatList(), query, ::filterShareTargets).stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /** Text joins the chat's draft (an agent chat's kept context where Agentwire is on); a file stays in the store for the chat's attachment sheet to take. Then opens the chat. */
    fun pick(bufferId: Long, onOpen: (Long) -> Unit) {
        viewModelScope.launch {
            when (val s = store.current.value) {
                is PendingShare.Text -> {
                    // Taking the text first empties the store, so the dialog closes while the
                    // writes below run.
                    store.take()
                    // This is the buffer's first emitted topic; a missing buffer gives null.
                    val topic = bufferRepository.observeBuffer(bufferId).first()?.topic
                    if (agentwirePrefs.enabled.first() && io.github.renvimex.motd.agentwire.parseAgentwireTopic(topic) != null) {
                        agentwirePrefs.keepContext(bufferId, s.text)
                        return@launch onOpen(bufferId)
                    }
                    val draft = draftStore.observe(bufferId).first().text
                    // A blank draft is replaced; otherwise the text goes on a new line, so "hi"
                    // plus "x" becomes "hi\nx".
                    draftStore.save(bufferId, if (draft.isBlank()) s.text else "$draft\n${s.text}", null)
                }
                is PendingShare.File, null -> Unit
            }
            // Runs after the writes, so the chat opens with the draft already saved.
            onOpen(bufferId)
        }
    }

    fun dismiss() {
        // The taken share is dropped, which closes the dialog.
        store.take()
    }
}
