package io.github.renvimex.motd.audio

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

@Singleton
class AudioMetadataRepositoryImpl @Inject constructor(
    private val routeProvider: MediaRouteResolver,
    private val applicationScope: CoroutineScope,
    private val ioDispatcher: CoroutineDispatcher,
) : AudioMetadataRepository
