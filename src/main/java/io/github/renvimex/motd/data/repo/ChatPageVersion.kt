/*
 * Snapshot of a slot's session token, trigger-counted revision and data_version.
 */
package io.github.renvimex.motd.data.repo

data class ChatPageVersion(
  val session: String,
  val revision: Long,
  val externalVersion: Long,
)
