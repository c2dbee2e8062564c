/*
 * Carries the metadata shown for a link preview; kind defaults to WEB.
 */
package io.github.renvimex.motd.data.repo

data class LinkPreview(
    val url: String,
    val title: String?,
    val description: String?,
    val imageUrl: String?,
    val siteName: String?,
    val kind: LinkPreviewKind = LinkPreviewKind.WEB,
)
