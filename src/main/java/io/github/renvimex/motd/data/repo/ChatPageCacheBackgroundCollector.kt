package io.github.renvimex.motd.data.repo

/** Evicts detached pages once the app leaves the screen. */
internal class ChatPageCacheBackgroundCollector(
  private val cache: ChatPageCache,
) : kotlinx.coroutines.flow.FlowCollector<Boolean> {
  override suspend fun emit(value: Boolean) {
    // False means off screen; coming back on screen evicts nothing.
    if (!value) {
      cache.evictDetached("background")
    }
  }
}
