package io.github.renvimex.motd.audio

import io.github.renvimex.motd.data.db.NetworkDao
import io.github.renvimex.motd.data.db.ObfsMode
import io.github.renvimex.motd.service.LocalSocksProvider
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
    private val localSocksProvider: LocalSocksProvider,
) {
    /** The route for media seen on [networkId]: the proxy its IRC connection takes, null for a direct fetch; throws when its tunnel can't start. */
    suspend fun route(networkId: Long?): NetworkMediaRoute? {
        val network = networkId?.let { networkDao.byId(it) } ?: return null
        val (host, port) = when (network.obfsMode) {
            ObfsMode.SOCKS5 -> (network.proxyHost ?: return null) to (network.proxyPort ?: 1080)
            ObfsMode.TOR -> (network.proxyHost ?: "127.0.0.1") to (network.proxyPort ?: 9050)
            ObfsMode.EMBEDDED_REALITY -> "127.0.0.1" to localSocksProvider.acquire(network.id, network.obfsLink.orEmpty())
            ObfsMode.NONE -> return null
        }
        return NetworkMediaRoute(Proxy(Proxy.Type.SOCKS, InetSocketAddress(host, port)))
    }
}
