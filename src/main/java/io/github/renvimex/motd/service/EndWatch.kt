/*
 * Extension on MotdNotifications that passes the id straight to watchEnded.
 */
package io.github.renvimex.motd.service

private suspend fun MotdNotifications.endWatch(id: Long) {
  watchEnded(id)
}
