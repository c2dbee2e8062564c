/*
 * Turns a list index into the key of the item at that position.
 */
package io.github.renvimex.motd.ui.chatlist

class KeyAtFirst(private val key: Function1<Any?, Any?>, private val items: List<Any?>) : Function1<Int, Any?> {
  override fun invoke(index: Int): Any? {
    return key(items[index])
  }
}
