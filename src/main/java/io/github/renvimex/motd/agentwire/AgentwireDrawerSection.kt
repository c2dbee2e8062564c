/*
 * Lists three drawer section values: bound, live and recent.
 */
package io.github.renvimex.motd.agentwire

enum class AgentwireDrawerSection {
  BOUND,
  LIVE,
  RECENT,
}
