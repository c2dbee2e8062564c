/*
 * Two values marking whether a DCC transfer is incoming or outgoing.
 */
package io.github.renvimex.motd.data.db

enum class DccDirection {
    INCOMING,
    OUTGOING,
}
