/*
 * The two protocol values stored on DccTransferEntity: SEND and SSEND.
 */
package io.github.renvimex.motd.data.db

enum class DccTransferProtocol { SEND, SSEND }
