/*
 * Holds one cache entry for a link preview, which may be null.
 */
package io.github.renvimex.motd.data.repo

data class CachedLinkPreview(val preview: LinkPreview?)
