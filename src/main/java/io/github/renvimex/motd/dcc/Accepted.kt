/*
 * Waits for one incoming connection on the listening socket and returns it.
 */
package io.github.renvimex.motd.dcc

import java.net.ServerSocket
import java.net.Socket

internal suspend fun accepted(listening: ServerSocket): Socket =
    listening.accept()
