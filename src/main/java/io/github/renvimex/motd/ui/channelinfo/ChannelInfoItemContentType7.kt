/*
 * Turns an item-based content-type function into an index-based one by looking up items[index].
 */
package io.github.renvimex.motd.ui.channelinfo

class ChannelInfoItemContentType7(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
