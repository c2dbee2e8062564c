/*
 * A key function that ignores its argument and always returns null.
 */
package io.github.renvimex.motd.ui.settings.bouncer

internal object NetworksPanelDefaultKey : Function1<Any?, Nothing?> {
  override fun invoke(it: Any?): Nothing? = null
}
