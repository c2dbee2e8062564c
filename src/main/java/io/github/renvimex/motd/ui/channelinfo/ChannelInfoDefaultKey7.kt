/*
 * Maps any list item to a null key, ignoring the argument.
 */
package io.github.renvimex.motd.ui.channelinfo

object ChannelInfoDefaultKey7 : Function1<Any?, Any?> {
    override fun invoke(it: Any?): Any? {
        return null
    }
}
