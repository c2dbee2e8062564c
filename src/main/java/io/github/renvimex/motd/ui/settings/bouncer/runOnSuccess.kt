/*
 * Calls the suspend callback only for a Success result; every other result does nothing.
 */
package io.github.renvimex.motd.ui.settings.bouncer

import io.github.renvimex.motd.bouncer.BouncerServResult

internal suspend fun runOnSuccess(
    result: BouncerServResult,
    onSuccess: suspend () -> Unit,
) {
    if (result is BouncerServResult.Success) onSuccess()
}
