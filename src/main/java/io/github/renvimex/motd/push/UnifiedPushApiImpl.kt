package io.github.renvimex.motd.push

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class UnifiedPushApiImpl @Inject constructor(
    @ApplicationContext private val context: Context,
) : UnifiedPushApi
