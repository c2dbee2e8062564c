/*
 * Enumerates three address encodings: integer IPv4, dotted IPv4 and IPv6 literal.
 */
package io.github.renvimex.motd.data.db

enum class DccAddressKind {
    IPV4_INTEGER,
    IPV4_DOTTED,
    IPV6_LITERAL,
}
