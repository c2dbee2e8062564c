package io.github.renvimex.motd.data.repo

import io.github.renvimex.motd.audio.MediaRouteResolver
import io.github.renvimex.motd.data.prefs.ContentPreviewPrefs
import io.github.renvimex.motd.diagnostics.DiagnosticLogger
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

@Singleton
class LinkPreviewRepositoryImpl @Inject constructor(
    private val contentPreviewPrefs: ContentPreviewPrefs,
    private val routeResolver: MediaRouteResolver,
    private val fetchPolicy: LinkPreviewFetchPolicy,
    internal val applicationScope: CoroutineScope,
    internal val ioDispatcher: CoroutineDispatcher,
    private val diagnostics: DiagnosticLogger,
) : LinkPreviewRepository {
    override suspend fun preview(url: String, networkId: Long?): LinkPreview = TODO("link preview fetch (features: link previews)")
}
