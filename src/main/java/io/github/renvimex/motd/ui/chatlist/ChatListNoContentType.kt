/*
 * Returns null for any row, giving every row one shared content type.
 */
package io.github.renvimex.motd.ui.chatlist

internal object ChatListNoContentType : (Any?) -> Nothing? {
    override fun invoke(row: Any?): Nothing? = null
}
