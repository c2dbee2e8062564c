/*
 * preview suspends to fetch a link's preview, and cachedPreview returns null unless an
 * implementation overrides it.
 */
package io.github.renvimex.motd.data.repo

interface LinkPreviewRepository {
    suspend fun preview(url: String, networkId: Long?): LinkPreview

    fun cachedPreview(url: String, networkId: Long?): CachedLinkPreview? = null
}
