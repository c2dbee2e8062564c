package io.github.renvimex.motd.ui.chat

/**
 * Process-wide URL-extraction cache keyed by the message's raw text. Keeps the
 * 512 most recently used bodies.
 */
object MessageUrlCache {
    private const val MAX_ENTRIES = 512

    private val entries =
        object : LinkedHashMap<String, MessageUrls>(MAX_ENTRIES, 0.75f, true) {
            // Evicts after an insert pushes the size past 512, keeping at most 512 entries.
            override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, MessageUrls>?): Boolean = size > MAX_ENTRIES
        }

    /**
     * Access-ordered gets reorder the map, so reads need the lock too.
     */
    @Synchronized
    fun get(text: String): MessageUrls? = entries[text]

    @Synchronized
    fun put(
        text: String,
        urls: MessageUrls,
    ) {
        entries[text] = urls
    }

    @Synchronized
    internal fun clearForTest() {
        entries.clear()
    }
}
