/*
 * Lists eight fixed badge kinds, with no data attached to any of them.
 */
package io.github.renvimex.motd.ui.components

enum class GenericBadge {
  TERMINAL,
  CODE,
  CHIP,
  NETWORK,
  DATABASE,
  SECURITY,
  BOT,
  PACKAGE,
}
