/*
 * Default content-type function that gives every display row the null type.
 */
package io.github.renvimex.motd.agentwire

private object AgentwireScreenRowItemsContentTypeDefault : (Any) -> Any? {
    override fun invoke(item: Any): Any? = null
}
