/*
 * Function object whose result is null for every argument, so any caller receives null.
 */
package io.github.renvimex.motd.ui.chatlist

private object ChatListNullKeyTwo : (Any?) -> Nothing? {
    override fun invoke(row: Any?) = null
}
