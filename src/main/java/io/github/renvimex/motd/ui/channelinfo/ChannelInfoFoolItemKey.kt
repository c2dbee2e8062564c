/*
 * Turns an item key function into an index-based one by reading items[index].
 */
package io.github.renvimex.motd.ui.channelinfo

class ChannelInfoFoolItemKey(
    private val key: Function1<Any?, Any>,
    private val items: List<Any?>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
