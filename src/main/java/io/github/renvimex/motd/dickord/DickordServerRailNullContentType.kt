/*
 * Content-type function that always returns null and ignores its item.
 */
package io.github.renvimex.motd.dickord

internal class DickordServerRailNullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
