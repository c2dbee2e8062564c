/*
 * An exception that carries no message or cause, so its type alone identifies the condition.
 */
package io.github.renvimex.motd.data.sync

internal class OutgoingChannelNotJoinedException : Exception()
