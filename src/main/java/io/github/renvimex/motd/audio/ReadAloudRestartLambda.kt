/*
 * Suspending function object that returns the given boolean flag unchanged.
 */
package io.github.renvimex.motd.audio

internal class ReadAloudRestartLambda {
    suspend operator fun invoke(value: Boolean): Boolean = value
}
