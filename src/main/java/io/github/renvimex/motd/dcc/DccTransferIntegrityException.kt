/*
 * Reports a failed transfer integrity check as an IllegalStateException with a message.
 */
package io.github.renvimex.motd.dcc

class DccTransferIntegrityException(
    message: String,
) : IllegalStateException(message)
