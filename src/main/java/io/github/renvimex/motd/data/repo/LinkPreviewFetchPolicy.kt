/*
 * Groups the settings for fetching link previews; each one has a default, so callers override only
 * what differs.
 */
package io.github.renvimex.motd.data.repo

data class LinkPreviewFetchPolicy(
    val enforceDestinationPolicy: Boolean = true,
    val fetchDeadlineMs: Long = 15_000L,
    val maxConcurrentFetches: Int = 4,
    val maxRedirects: Int = 4,
)
