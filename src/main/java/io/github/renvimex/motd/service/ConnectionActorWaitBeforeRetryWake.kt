/*
 * Stores woken into the shared reference so every holder of that reference sees it.
 */
package io.github.renvimex.motd.service

import kotlin.jvm.internal.Ref

internal suspend fun recordWake(wake: Ref.ObjectRef<Boolean>, woken: Boolean) {
    wake.element = woken
}
