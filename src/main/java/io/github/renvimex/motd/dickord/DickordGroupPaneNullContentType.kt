/*
 * Content-type function that ignores its item and always returns null.
 */
package io.github.renvimex.motd.dickord

internal class DickordGroupPaneNullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
