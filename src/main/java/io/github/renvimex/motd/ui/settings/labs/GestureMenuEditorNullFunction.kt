package io.github.renvimex.motd.ui.settings.labs

// Default content type: every item maps to null.
object GestureMenuEditorNullFunction : (Any?) -> Nothing? {
    /**
     * Ignores its argument, so every row shares one content type.
     */
    override fun invoke(p1: Any?): Nothing? = null
}
