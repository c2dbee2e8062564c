/*
 * Returns null for every item, so all share one content type.
 */
package io.github.renvimex.motd.agentwire

private object AgentwireLogSheetNullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
