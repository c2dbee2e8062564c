/*
 * Lists three drawer status values: working, blocked and idle.
 */
package io.github.renvimex.motd.agentwire

enum class AgentwireDrawerStatus {
  WORKING,
  BLOCKED,
  IDLE,
}
