package io.github.renvimex.motd.data.repo

import io.github.renvimex.motd.data.db.BufferDao
import io.github.renvimex.motd.data.db.HistoryGapDao
import io.github.renvimex.motd.data.db.MessageDao
import io.github.renvimex.motd.data.prefs.SettingsRepository
import io.github.renvimex.motd.data.visibility.MessageVisibilityPolicy
import io.github.renvimex.motd.data.visibility.MessageVisibilitySpec
import io.github.renvimex.motd.irc.proto.IrcIdentityRules
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/** The row limit of MessageDao.search: a full page means more rows may match. */
private const val SEARCH_LIMIT = 200

/** Each word of [query] as a quoted FTS prefix term, so the user's text is never read as FTS syntax. */
internal fun ftsMatchExpression(query: String): String? =
    query.split(Regex("\\s+")).map { it.replace("\"", "").trimEnd('*') }.filter { it.isNotEmpty() }
        .takeIf { it.isNotEmpty() }?.joinToString(" ") { "\"$it*\"" }

@Singleton
class SearchRepositoryImpl @Inject constructor(
    private val bufferDao: BufferDao,
    private val messageDao: MessageDao,
    private val historyGapDao: HistoryGapDao,
    private val settings: SettingsRepository,
) : SearchRepository {
    override fun search(query: String, bufferId: Long?): Flow<LocalSearchResult> {
        val match = ftsMatchExpression(query) ?: return flowOf(LocalSearchResult(emptyList(), false))
        return combine(messageDao.search(match, bufferId), settings.settings.map { MessageVisibilitySpec.from(it) }) { hits, spec ->
            val policies = HashMap<String?, MessageVisibilityPolicy>()
            LocalSearchResult(
                hits = hits.filter { hit ->
                    policies.getOrPut(hit.caseMapping) { MessageVisibilityPolicy(spec, IrcIdentityRules(hit.caseMapping, hit.chanTypes)) }.timeline(hit.message)
                },
                truncated = hits.size >= SEARCH_LIMIT,
            )
        }
    }

    /** A buffer is covered when its history reaches back to the start and has no holes; all buffers never are. */
    override suspend fun coverage(bufferId: Long?): SearchCoverage {
        val room = bufferId?.let { bufferDao.observeById(it) } ?: return SearchCoverage.PARTIAL
        return if (room.historyComplete && historyGapDao.forRoom(room.id).isEmpty()) SearchCoverage.ALL else SearchCoverage.PARTIAL
    }
}
