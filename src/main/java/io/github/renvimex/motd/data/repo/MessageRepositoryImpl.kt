package io.github.renvimex.motd.data.repo

import androidx.paging.PagingConfig

val MESSAGE_PAGING_CONFIG = PagingConfig(
    pageSize = 50,
    prefetchDistance = 25,
    enablePlaceholders = true,
    maxSize = 500,
    jumpThreshold = 250,
)

/**
 * Returns null inside the initial load. With the default initialLoadSize of 150 and pageSize 50,
 * index 200 gives key 100.
 */
fun entryAnchorPagingKey(index: Int): Int? {
    if (index < MESSAGE_PAGING_CONFIG.initialLoadSize) return null
    return (index - (MESSAGE_PAGING_CONFIG.initialLoadSize - MESSAGE_PAGING_CONFIG.pageSize)).coerceAtLeast(0)
}
