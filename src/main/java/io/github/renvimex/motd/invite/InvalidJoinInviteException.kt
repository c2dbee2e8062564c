/*
 * Invite parse error; as an IllegalArgumentException, generic argument-error handlers also catch
 * it.
 */
package io.github.renvimex.motd.invite

class InvalidJoinInviteException(message: String) : IllegalArgumentException(message)
