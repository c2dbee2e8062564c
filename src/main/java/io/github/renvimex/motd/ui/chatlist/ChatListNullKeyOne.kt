/*
 * Ignores whatever value is passed in and always returns null, for any input.
 */
package io.github.renvimex.motd.ui.chatlist

private object ChatListNullKeyOne : (Any?) -> Nothing? {
    override fun invoke(row: Any?) = null
}
