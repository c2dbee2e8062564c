/*
 * Suspending private function that returns its Boolean argument unchanged.
 */
package io.github.renvimex.motd.ui.chat

@Suppress("unused")
private suspend fun echoFlagTwo(v: Boolean): Boolean = v
