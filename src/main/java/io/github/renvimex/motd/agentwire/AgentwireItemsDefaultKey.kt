/*
 * Key function that ignores its argument and returns null for every position.
 */
package io.github.renvimex.motd.agentwire

private object AgentwireItemsDefaultKey : (Any) -> Any? {
    override fun invoke(p1: Any) = null
}
