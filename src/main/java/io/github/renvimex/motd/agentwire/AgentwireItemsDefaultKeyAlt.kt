/*
 * Key function whose invoke ignores its argument and returns null each time.
 */
package io.github.renvimex.motd.agentwire

private object AgentwireItemsDefaultKeyAlt : (Any) -> Any? {
    override fun invoke(p1: Any) = null
}
