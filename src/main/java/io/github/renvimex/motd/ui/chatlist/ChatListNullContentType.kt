/*
 * Returns null for every item, so no content type is given.
 */
package io.github.renvimex.motd.ui.chatlist

internal object ChatListNullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
