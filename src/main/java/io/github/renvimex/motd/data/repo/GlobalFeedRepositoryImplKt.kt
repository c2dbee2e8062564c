/*
 * Sets feed paging to 50-row pages, prefetching 25 rows ahead, without placeholders.
 */
@file:JvmName("GlobalFeedRepositoryImplKt")

package io.github.renvimex.motd.data.repo

import androidx.paging.PagingConfig

val GLOBAL_FEED_PAGING_CONFIG = PagingConfig(pageSize = 50, prefetchDistance = 25, enablePlaceholders = false)
