package io.github.renvimex.motd.avatar

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LocalAvatarStore @Inject constructor(
    @ApplicationContext private val context: Context,
)
