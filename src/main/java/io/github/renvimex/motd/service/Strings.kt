/*
 * Adapts a string list to libbox's StringIterator, handing out elements once, in order, from the
 * first.
 */
package io.github.renvimex.motd.service

import io.nekohasekai.libbox.StringIterator

internal class Strings(private val strings: List<String>) : StringIterator {

    private var index = 0

    override fun hasNext(): Boolean = index < strings.size

    override fun len(): Int = strings.size

    override fun next(): String {
        // Check hasNext first: past the end, this list lookup throws.
        return strings[index++]
    }
}
