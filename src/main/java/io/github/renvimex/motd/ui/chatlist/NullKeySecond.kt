/*
 * Ignores whatever it is given and always yields a null key.
 */
package io.github.renvimex.motd.ui.chatlist

object NullKeySecond : kotlin.jvm.functions.Function1<Any?, Nothing?> {
  override fun invoke(obj: Any?): Nothing? {
    return null
  }
}
