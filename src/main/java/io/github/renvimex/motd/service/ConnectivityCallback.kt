/*
 * Turns Android connectivity callbacks into calls on the manager's registry, passing no network
 * argument, so the registry is never told which network appeared or vanished.
 */
package io.github.renvimex.motd.service

import android.net.ConnectivityManager
import android.net.Network

/** Forwards network availability changes to the connection registry. */
class ConnectivityCallback(
    private val manager: ConnectionManagerImpl,
) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        manager.registry.networkAvailable()
    }

    override fun onLost(network: Network) {
        manager.registry.networkLost()
    }
}
