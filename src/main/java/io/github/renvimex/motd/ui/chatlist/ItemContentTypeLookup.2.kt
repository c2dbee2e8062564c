package io.github.renvimex.motd.ui.chatlist

class ItemContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Any?) -> Any? {
    /**
     * The argument must be a Number holding an index into items; the item's content type is
     * returned.
     */
    override fun invoke(p1: Any?): Any? = invoke((p1 as Number).toInt())

    operator fun invoke(index: Int): Any? = contentType(items[index])
}
