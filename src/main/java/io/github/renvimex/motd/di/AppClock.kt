/*
 * Supplies the current time in milliseconds through an interface rather than a direct clock call.
 */
package io.github.renvimex.motd.di

interface AppClock {
    fun nowMillis(): Long
}
