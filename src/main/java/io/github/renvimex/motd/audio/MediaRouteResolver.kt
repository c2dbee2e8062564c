package io.github.renvimex.motd.audio

import io.github.renvimex.motd.data.db.NetworkDao
import io.github.renvimex.motd.data.db.ObfsMode
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.URL
import javax.inject.Inject
import javax.inject.Singleton

/** The way a network's media travels when it does not go straight out: through that network's proxy. */
class NetworkMediaRoute(val proxy: Proxy) {
    fun open(url: URL): HttpURLConnection = url.openConnection(proxy) as HttpURLConnection
}

@Singleton
class MediaRouteResolver @Inject constructor(
    private val networkDao: NetworkDao,
) {
    /** The route for media seen on [networkId]; null means a direct fetch. */
    suspend fun route(networkId: Long?): NetworkMediaRoute? {
        val network = networkId?.let { networkDao.byId(it) } ?: return null
        if (network.obfsMode != ObfsMode.SOCKS5 && network.obfsMode != ObfsMode.TOR) return null
        val host = network.proxyHost ?: return null
        val port = network.proxyPort ?: return null
        return NetworkMediaRoute(Proxy(Proxy.Type.SOCKS, InetSocketAddress(host, port)))
    }
}
