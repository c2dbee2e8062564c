/*
 * Key function that ignores its item and always returns null.
 */
package io.github.renvimex.motd.ui.chatlist

private object NullItemKey : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = null
}
