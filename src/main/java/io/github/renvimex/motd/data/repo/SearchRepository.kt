package io.github.renvimex.motd.data.repo

import kotlinx.coroutines.flow.Flow

/** ALL: every message of the scope is stored here; PARTIAL: the server may hold more than was searched. */
enum class SearchCoverage { ALL, PARTIAL }

interface SearchRepository {
    /** Messages on this device matching [query], newest first, in one buffer or (null) everywhere. */
    fun search(query: String, bufferId: Long?): Flow<LocalSearchResult>

    suspend fun coverage(bufferId: Long?): SearchCoverage
}
