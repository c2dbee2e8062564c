/*
 * Supplies the current wall-clock time in milliseconds as a function object.
 */
package io.github.renvimex.motd.ai

private object CurrentTimeMillis2 : () -> Long {
    override fun invoke(): Long = System.currentTimeMillis()
}
