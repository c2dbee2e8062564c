/*
 * Adapts a per-item content-type function to index lookup; out-of-range indexes throw.
 */
package io.github.renvimex.motd.ui.chatlist

class ContentTypeByIndex(private val contentType: (Any?) -> Any?, private val items: List<Any>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
