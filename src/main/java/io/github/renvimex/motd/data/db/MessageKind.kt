/*
 * Enumerates the kinds of timeline event; rows keep the kind as text in the kind column.
 */
package io.github.renvimex.motd.data.db

public enum class MessageKind {
  PRIVMSG,
  NOTICE,
  ACTION,
  JOIN,
  PART,
  QUIT,
  KICK,
  NICK,
  AWAY,
  BACK,
  MODE,
  TOPIC,
  ERROR,
  SERVER_INFO,
  INVITE,
  NETSPLIT,
  NETJOIN,
  DCC_TRANSFER,
  DCC_UNSUPPORTED,
  REDACTED,
}
