/*
 * Lists the Room tables the global feed watches for invalidation and derives a page key from a
 * search hit.
 */
@file:JvmName("GlobalFeedPagingSourceKt")

package io.github.renvimex.motd.data.repo

import io.github.renvimex.motd.data.db.SearchHit
import io.github.renvimex.motd.data.visibility.GlobalFeedKey

val GLOBAL_FEED_TABLES = arrayOf("messages", "buffers", "networks", "event_redirects", "network_identity")

/**
 * Pairs the message's serverTime with its id to form the seek key used at every page boundary.
 */
internal fun key(hit: SearchHit) = GlobalFeedKey(hit.message.serverTime, hit.message.id)
