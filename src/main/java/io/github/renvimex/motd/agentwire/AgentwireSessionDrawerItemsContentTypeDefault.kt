/*
 * Default content-type function that gives every drawer row the null type.
 */
package io.github.renvimex.motd.agentwire

private object AgentwireSessionDrawerItemsContentTypeDefault : (Any) -> Any? {
    override fun invoke(item: Any): Any? = null
}
