/*
 * Maps any list item to a null key, whatever the argument is.
 */
package io.github.renvimex.motd.ui.channelinfo

object ChannelInfoDefaultKey : Function1<Any?, Any?> {
    override fun invoke(it: Any?): Any? {
        return null
    }
}
