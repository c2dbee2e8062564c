/*
 * The nine states a DccTransferEntity row can hold, starting at OFFERED.
 */
package io.github.renvimex.motd.data.db

enum class DccTransferState { OFFERED, ACCEPTING, ACTIVE, PARTIAL, COMPLETED, FAILED, EXPIRED, REJECTED, REMOVED }
