package io.github.renvimex.motd.audio

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class NetworkMediaHttp @Inject constructor(
    @ApplicationContext private val context: Context,
)
