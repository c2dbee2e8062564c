/*
 * Key function returning null for every item, leaving default keys.
 */
package io.github.renvimex.motd.ui.chat

internal object PhotoPickerNoKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
