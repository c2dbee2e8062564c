/*
 * Pairs a list of search hits with a flag telling whether it was truncated.
 */
package io.github.renvimex.motd.data.repo

import io.github.renvimex.motd.data.db.SearchHit

data class LocalSearchResult(
    val hits: List<SearchHit>,
    val truncated: Boolean,
)
