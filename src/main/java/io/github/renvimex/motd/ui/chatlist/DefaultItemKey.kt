package io.github.renvimex.motd.ui.chatlist

/** Default per-item function for lazy list items: always yields null. */
object DefaultItemKey : (Any?) -> Nothing? {
    /**
     * Returning null leaves the item without an explicit key.
     */
    override fun invoke(item: Any?): Nothing? = null
}
