/*
 * Enumerates the six states an invitation event row can carry.
 */
package io.github.renvimex.motd.data.db

enum class InviteState { PENDING, JOINING, JOINED, DISMISSED, FAILED, HISTORICAL }
