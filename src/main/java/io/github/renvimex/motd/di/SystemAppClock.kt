/*
 * Implements AppClock with the device's wall-clock time in epoch milliseconds.
 */
package io.github.renvimex.motd.di

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SystemAppClock @Inject constructor() : AppClock {
    override fun nowMillis(): Long = System.currentTimeMillis()
}
