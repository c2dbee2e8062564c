/*
 * A single shared function that ignores its argument and always returns null.
 */
package io.github.renvimex.motd.ui.components

private object NullItemKey : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = null
}
