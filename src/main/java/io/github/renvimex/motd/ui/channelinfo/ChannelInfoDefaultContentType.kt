/*
 * Maps any list item to a null content type, ignoring its argument.
 */
package io.github.renvimex.motd.ui.channelinfo

object ChannelInfoDefaultContentType : Function1<Any?, Any?> {
    override fun invoke(it: Any?): Any? {
        return null
    }
}
