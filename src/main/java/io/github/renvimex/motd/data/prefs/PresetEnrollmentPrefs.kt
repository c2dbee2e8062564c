package io.github.renvimex.motd.data.prefs

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/** Stands in the Dagger graph with its constructor; its members come with the callers that need them. */
@Singleton
class PresetEnrollmentPrefs @Inject constructor(@ApplicationContext private val context: Context)
