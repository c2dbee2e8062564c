package io.github.renvimex.motd.data.repo

import java.net.HttpURLConnection

import kotlinx.coroutines.CoroutineScope

// Coroutine body that disconnects [conn].
internal fun disconnectBlock(conn: HttpURLConnection): suspend CoroutineScope.() -> Unit = { conn.disconnect() }
