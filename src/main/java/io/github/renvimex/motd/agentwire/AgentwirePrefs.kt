package io.github.renvimex.motd.agentwire

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AgentwirePrefs @Inject constructor(
    @ApplicationContext private val context: Context,
)
