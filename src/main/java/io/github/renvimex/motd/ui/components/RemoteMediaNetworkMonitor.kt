/*
 * Hilt supplies one shared instance that holds the application Context; the class has no body.
 */
package io.github.renvimex.motd.ui.components

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class RemoteMediaNetworkMonitor @Inject constructor(
    @ApplicationContext private val context: Context,
)
