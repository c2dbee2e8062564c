/*
 * Delegates paging-context resolution for one fixed bufferId to the cache's repository.
 */
package io.github.renvimex.motd.data.repo

internal class ResolvePagingContext(
  private val cache: ChatPageCache,
  private val bufferId: Long,
) {
  suspend fun resolve(): MessageRepositoryImpl.PagingContext =
    cache.repository.resolvePagingContext(bufferId)
}
