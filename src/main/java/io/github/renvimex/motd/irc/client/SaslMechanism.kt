/*
 * SASL choice: NONE skips SASL; other names become the AUTHENTICATE mechanism.
 */
package io.github.renvimex.motd.irc.client

enum class SaslMechanism {
    NONE,
    PLAIN,
    EXTERNAL,
}
