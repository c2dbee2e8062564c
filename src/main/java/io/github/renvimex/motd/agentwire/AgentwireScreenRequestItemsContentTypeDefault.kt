/*
 * Default content-type function that gives every item the null type.
 */
package io.github.renvimex.motd.agentwire

private object AgentwireScreenRequestItemsContentTypeDefault : (Any) -> Any? {
    override fun invoke(item: Any): Any? = null
}
