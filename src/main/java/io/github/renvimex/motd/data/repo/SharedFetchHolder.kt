package io.github.renvimex.motd.data.repo

import kotlinx.coroutines.CoroutineScope

// The shared fetch body for [url], routed by [networkId].
internal fun sharedFetchHolder(
    impl: LinkPreviewRepositoryImpl,
    url: String,
    networkId: Long?,
): suspend CoroutineScope.() -> LinkPreview? = { impl.fetchRouted(url, networkId) }
