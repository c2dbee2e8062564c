package io.github.renvimex.motd.service

import kotlinx.coroutines.sync.withLock

/** Reconciles when the config names a server that is no longer in [live]. */
internal suspend fun NotificationSettingsImpl.reconcileServers(live: Set<Long>): Unit =
    lock.withLock {
        // Without a ready config there is nothing to reconcile, so it returns early.
        val config = readyConfig() ?: return
        // Only configured ids missing from live trigger it; extra live ids never do.
        if (config.servers.keys.any { it !in live }) reconcileLocked()
    }
