package io.github.renvimex.motd.ui.chat

import io.github.renvimex.motd.ui.components.ReplyPreviewData
import kotlinx.coroutines.flow.StateFlow

/** Insertion-ordered cache that drops the oldest preview once it holds more than 128. */
@Suppress("MagicNumber")
internal class ReplyPreviewCache : LinkedHashMap<ReplyTarget, StateFlow<ReplyPreviewData>>() {
    /**
     * The cache is trimmed after each insert, so it never holds more than 128 entries; the 129th
     * put evicts the oldest one.
     */
    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<ReplyTarget, StateFlow<ReplyPreviewData>>): Boolean = size > 128
}
