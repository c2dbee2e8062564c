/*
 * Tracks which presentation is composed for each presentation identity, held in Compose state so
 * readers recompose when it changes.
 */
package io.github.renvimex.motd.ui.chat

import androidx.compose.runtime.mutableStateMapOf
import io.github.renvimex.motd.data.repo.ChatPageCache

class ChatPresentationRegistry {
    private val entries = mutableStateMapOf<String, ChatPresentation>()

    internal fun find(lease: ChatPageCache.Lease): ChatPresentation? = entries[lease.presentationIdentity]

    internal fun attach(identity: String, presentation: ChatPresentation) {
        entries[identity] = presentation
    }

    internal fun detach(identity: String, presentation: ChatPresentation) {
        // The identity check lets a late detach from an older presentation leave a newer one
        // attached under the same identity.
        if (entries[identity] === presentation) entries.remove(identity)
    }
}
